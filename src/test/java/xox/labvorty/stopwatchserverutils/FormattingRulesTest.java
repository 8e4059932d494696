/*
 * Checks how markup becomes styled components, by comparing the plain text and JSON that a
 * component's toString prints. Also checks that the tps and mspt placeholders follow the server's
 * measured average tick time.
 */
package xox.labvorty.stopwatchserverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.junit.jupiter.api.Test;

class FormattingRulesTest {
    private static String styled(String markup) {
        return PlaceholderHandler.parseGradient(markup).toString();
    }

    @Test
    void gradientsColourEachCharacterFromTheFirstColourToTheSecond() {
        // Three characters step from red to blue. The middle one is half-way, 255 × 0.5 = 127.5,
        // which must print as 7F, so the fraction is dropped.
        String json = styled("<#FF0000>abc</#0000FF>");
        assertTrue(json.contains("{\"text\":\"a\",\"color\":\"#FF0000\"},{\"text\":\"b\",\"color\":\"#7F007F\"},{\"text\":\"c\",\"color\":\"#0000FF\"}"), json);
        // A single character gets the half-way colour, not the start colour.
        json = styled("<#FF0000>a</#0000FF>");
        assertTrue(json.contains("{\"text\":\"a\",\"color\":\"#7F007F\"}"), json);
        assertEquals("abc  {\"text\":\"\",\"extra\":[{\"text\":\"abc\"}]}", styled("<#FF0000>abc"));
    }

    @Test
    void aClosingFormatTagCountsOnlyForTheInnermostOpenOne() {
        // </bold> does not match the innermost open tag, italic, so it is consumed and changes
        // nothing. </italic> then sets italic to false, and bold stays on for z.
        String json = styled("<bold><italic>x</bold>y</italic>z");
        assertTrue(json.contains("{\"text\":\"y\",\"bold\":true,\"italic\":true},{\"text\":\"z\",\"bold\":true,\"italic\":false}"), json);
    }

    @Test
    void clickTagsSuggestTheirTextUntilClosed() {
        String json = styled("<clickevent:/spawn>go</clickevent>!");
        assertTrue(json.contains("{\"text\":\"go\",\"clickEvent\":{\"action\":\"suggest_command\",\"value\":\"/spawn\"}},{\"text\":\"!\"}"), json);
    }

    @Test
    void tpsAndMsptFollowTheServersAverageTickTime() throws Exception {
        Game game = new Game();
        ServerPlayer[] alice = new ServerPlayer[1];
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, ServerChatEvent.class, event -> alice[0] = event.getPlayer());
        game.run("join Alice", "chat Alice hi");
        // Before any tick the average is 0, which reads as 20.0 tps and 0.0 mspt. After one quick
        // tick tps still shows 20.0, so it is capped there.
        assertEquals("20.0 0.0", PlaceholderHandler.parsePlayerPlaceholders("%tps% %mspt%", alice[0]));
        game.run("tick");
        assertEquals("20.0", PlaceholderHandler.parsePlayerPlaceholders("%tps%", alice[0]));
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, event -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // Six ticks are now measured: one quick and five that sleep 100 ms. Their average is about
        // (0 + 500) / 6 ≈ 83 ms, and below 20 tps the tps value is 1000 / mspt within rounding.
        game.run("tick 5");
        String[] tpsAndMspt = PlaceholderHandler.parsePlayerPlaceholders("%tps% %mspt%", alice[0]).split(" ");
        double mspt = Double.parseDouble(tpsAndMspt[1]);
        assertTrue(mspt > 80 && mspt < 200, tpsAndMspt[1]);
        assertEquals(1000 / mspt, Double.parseDouble(tpsAndMspt[0]), 0.06);
    }
}
