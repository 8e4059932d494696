/*
 * Checks what each player is sent, through console commands, for two rules: how far local chat
 * reaches, and how hover and click tags that players type are stripped.
 */
package xox.labvorty.stopwatchserverutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChatRulesTest {
    @Test
    void localChatStopsAtItsDistanceAndLevelAndTellsWhenNobodyHeard() throws Exception {
        Game game = new Game();
        // Local distance defaults to 48. Bob at exactly 48 blocks hears Alice, but Carol at 48.5
        // does not, so the edge counts as in range. Dave is in the Nether.
        game.run("join Alice", "join Bob 48 64 0", "join Carol 0 64 48.5", "join Dave 0 64 0 minecraft:the_nether");
        String printed = game.run("chat Alice hi");
        assertTrue(printed.contains("Bob message: [L] Alice : hi"), printed);
        assertFalse(printed.contains("Carol message") || printed.contains("Dave message") || printed.contains("No one"), printed);
        printed = game.run("chat Dave hi");
        assertTrue(printed.contains("Dave message: No one received your message!") && printed.contains("Dave message: [L] Dave : hi"), printed);
    }

    @Test
    void hoverAndClickTagsTypedByPlayersAreStrippedNestedOnesToo() throws Exception {
        Game game = new Game();
        // Removing the inner <hoverevent:x> joins the text around it into a new <hoverevent:y>
        // tag, and that one is removed too, leaving plain z. The click tag is removed the same
        // way.
        String printed = game.run("join Alice", "chat Alice <hover<hoverevent:x>event:y>z</hoverevent> <clickevent:/op me>c</clickevent>");
        assertTrue(printed.contains("Alice message: [L] Alice : z c  "), printed);
        assertFalse(printed.contains("Event"), printed);
    }
}
