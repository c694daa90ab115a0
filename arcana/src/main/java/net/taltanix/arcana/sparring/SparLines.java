/*
 * Holds the partner's chat lines, grouped into string arrays by game situation, and sends one of
 * them to a player. Callers pass an array to say, which draws a random entry through pick, fills
 * any %d or %s placeholders from its extra arguments with String.format, and sends the result
 * after a "[Sparring Partner] " prefix. All arrays share the one static Random, so each pick is
 * independent and the same line can repeat back to back.
 */
package net.taltanix.arcana.sparring;

import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SparLines {
private SparLines() {}

    /**
     * Shared by every pick; a one-entry array such as MAXED or TARGET_IMMUNE always yields its
     * only line.
     */
    private static final Random RNG = new Random();

    static final String[] WAKE = {
            "Ugh. Again? I was having a great dream where you could block.",
            "Who turned the lights on? Oh. It's you. Fantastic.",
            "Back already? Did you get better, or just braver?",
            "I was asleep. Peacefully. Like your reflexes.",
            "Hologram online. Patience... loading. Still loading.",
            "You woke me up for this? Fine. Let's get it over with.",
            "Oh good, my favourite punching bag is here. Wait, that's supposed to be me."
    };
    static final String[] WAKE_RESPECT = {
            "Oh, it's you. Okay, I'll actually stretch first.",
            "You again. ...Good. I've been practising too.",
            "Alright, champ. Let's see if that wasn't a fluke."
    };
    static final String[] FIGHT = {
            "Three... two... one... try not to embarrass yourself.",
            "Hands up. Or don't, it's funnier.",
            "Ready? Doesn't matter. Go."
    };
    static final String[] I_PARRIED = {
            "Telegraphed that from a mile away.",
            "Nope.",
            "Was that a swing or a wave?",
            "Denied. Try thinking first.",
            "Cute. My turn.",
            "I saw that coming before you did.",
            "Parried. Again. Shocking."
    };
    static final String[] I_DODGED = {
            "Missed me. Missed the whole air around me, honestly.",
            "Too slow.",
            "Whoosh. That was you missing."
    };
    static final String[] I_HIT = {
            "You're supposed to parry that.",
            "Ouch. For you.",
            "That's what the shield is for, genius.",
            "Did you see the big red warning? It was for you.",
            "And that's why we practise."
    };
    static final String[] YOU_PARRIED = {
            "...Okay, that was clean.",
            "Hm. Lucky.",
            "Fine. Nice parry. Don't let it go to your head.",
            "Ow. Respect.",
            "Look at you, reading me."
    };
    static final String[] YOU_LOST = {
            "And you're done. Go sit down, drink some water.",
            "Down you go. I'll be here when you've learned something.",
            "That's a loss, champ. Want to try that again with your eyes open?",
            "Tap out. Seriously, before I start feeling bad."
    };
    static final String[] PROPS = {
            "...Okay. Okay! That was actually good. Props.",
            "You knocked me down. Me! I'm telling everyone. Respect.",
            "Alright, alright. You earned that one. Nice work.",
            "Did you just... get good? Props, genuinely.",
            "Respect. I'm turning the difficulty up, though."
    };
    /**
     * Every entry holds one %d, so say needs an integer argument here; with no arguments the raw
     * text, %d included, is sent unformatted.
     */
    static final String[] LEVEL_UP = {
            "Level %d. Don't get comfortable.",
            "Bumping myself to level %d. You asked for it.",
            "Level %d. Now it gets fun. For me."
    };
    static final String[] MAXED = {
            "Max level, and you still beat me. Fine. You're the real deal."
    };
    /**
     * Like LEVEL_UP, each line takes one integer, e.g. say(player, PARRY_STREAK, 5) can send "5 in
     * a row. Not bad."
     */
    static final String[] PARRY_STREAK = {
            "%d in a row. Not bad.",
            "%d parries straight. Who are you?"
    };
    static final String[] PARRY_BROKEN = {
            "Streak's over. Back to zero, hotshot.",
            "And the streak dies. Tragic."
    };
    static final String[] TARGET_WEAK = {
            "That's it? A chicken hits harder.",
            "Was that an attack or a high-five?",
            "I felt that. Barely. Like a breeze."
    };
    static final String[] TARGET_GOOD = {
            "Okay, that one stung. Nice.",
            "Now THAT is damage. More of that.",
            "Ooh. Ow. Good combo."
    };
    static final String[] TARGET_IMMUNE = {
            "Parry Drill, remember? You parry, I swing. Not the other way round."
    };
    static final String[] RETREAT = {
            "Leaving? Great. Wake me when you've improved. Or don't.",
            "Finally, some peace. Back to sleep.",
            "Bye. I'll be in the block, judging you."
    };
    static final String[] STYLE = {
            "%s, huh? Fine. I know that one too.",
            "%s it is. Don't say I didn't warn you.",
            "Switching to %s. You'll regret asking."
    };
    static final String[] SENT_BACK = {
            "Oh, NOW you're tired? Fine. Goodnight.",
            "Rage quit. Classic. Back in the block I go."
    };

    /**
     * Draws a uniform index in [0, length), so every entry is equally likely; an empty array would
     * make nextInt throw IllegalArgumentException, and each array here has at least one entry.
     */
    static String pick(String[] lines) {
        return lines[RNG.nextInt(lines.length)];
    }

    /** Sends a random line from the given set to the player's chat, formatted with the args if any. */
    static void say(class_3222 player, String[] lines, Object... args) {
        // A null player is ignored silently rather than failing.
        if (player == null) return;
        String text = pick(lines);
        // Formats only when arguments were given, so a % in an argument-free line is never parsed;
        // extra arguments to a line without placeholders are ignored by String.format.
        String line = args.length == 0 ? text : String.format(text, args);
        // The prefix and the line are built as separate text parts so each keeps its own
        // formatting, with the line appended as a child of the prefix.
        player.method_7353(class_2561.method_43470("[Sparring Partner] ")
                .method_27695(class_124.field_1075, class_124.field_1067) // aqua, bold
                .method_10852(class_2561.method_43470(line)
                        .method_27692(class_124.field_1068)               // white
                        .method_27694(s -> s.method_10982(false))),
                false);
    }
}
