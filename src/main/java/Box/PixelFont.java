/*
 * Draws text and numbers on a Graphics with tiny hand-made bitmap glyphs built from drawLine
 * calls. Each glyph's pixels are offsets from a pen position that moves right after every
 * character. drawText handles lower-case letters and digits in four-row cells with up to three
 * shades. drawNumber draws decimal digits in five-row cells with one colour. Neither method keeps
 * state of its own, but both leave the Graphics set to the last colour they used.
 */
package Box;

import javax.microedition.lcdui.Graphics;

class PixelFont {
    // Draws text with a tiny hand-drawn pixel font, using three colour shades per glyph.
    static void drawText(Graphics g, String text, int x, int y, int primaryColor, int secondaryColor, int tertiaryColor) {
        // text must not be null, since length() is called on it; an empty string draws nothing. x
        // is the pen: each case draws relative to it and then moves it on by the glyph width plus
        // one blank column. For "ab" at x = 10, the a covers columns 10 to 12 and the b starts at
        // 14.
        for (int i = 0; i < text.length(); i++) {
            // Matching is case-sensitive. Only a to z and 0 to 9 have glyphs; capitals, space and
            // punctuation all fall to the default branch.
            switch (text.charAt(i)) {
                // Glyph rows run from y to y + 3. Row y + 4 is used only by the descenders g, j,
                // p, q and y. A drawLine with equal endpoints paints one pixel, which is how most
                // single dots here are made.
                case 'a':
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y + 1, x + 2, y + 1);
                    g.drawLine(x, y + 2, x, y + 3);
                    g.drawLine(x + 2, y + 2, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x, y + 1, x, y + 1);
                    // The usual advance is 4: three glyph columns, x to x + 2, plus one blank gap
                    // column.
                    x += 4;
                    break;
                case 'b':
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.drawLine(x + 2, y + 2, x + 2, y + 2);
                    x += 4;
                    break;
                // Shades overlap here. The secondary column at x, rows 1 to 3, is drawn first, and
                // then the primary pixel at (x, y + 2) paints over its middle. So the order of
                // calls decides the final colour of shared pixels.
                case 'c':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 2, x, y + 2);
                    g.drawLine(x + 1, y + 1, x + 2, y + 1);
                    g.drawLine(x + 1, y + 3, x + 2, y + 3);
                    x += 4;
                    break;
                case 'd':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 2, x, y + 2);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.drawLine(x + 2, y, x + 2, y + 3);
                    x += 4;
                    break;
                // In e, three pixels are painted twice. The primary diagonal from (x + 1, y) to (x
                // + 2, y + 1) overwrites the tertiary pixel at (x + 2, y + 1). The primary pixels
                // at (x, y + 1) and (x, y + 2) replace parts of the secondary column. Reordering
                // these setColor blocks would change the glyph.
                case 'e':
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y, x + 2, y + 2);
                    g.setColor(secondaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 1, y + 2, x + 2, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x + 2, y + 1);
                    g.drawLine(x, y + 2, x + 1, y + 3);
                    g.drawLine(x, y + 1, x, y + 1);
                    x += 4;
                    break;
                case 'f':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 2, x + 2, y + 2);
                    g.drawLine(x + 1, y + 1, x + 1, y + 3);
                    g.drawLine(x + 2, y, x + 2, y);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y, x + 1, y);
                    x += 4;
                    break;
                // g is a descender: its bottom stroke lies on row y + 4, one below the usual cell.
                // Leave five rows of height when the text may contain g, j, p, q or y.
                case 'g':
                    g.setColor(tertiaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.drawLine(x + 2, y + 4, x + 2, y + 4);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y + 1, x, y + 2);
                    g.drawLine(x + 2, y + 2, x + 2, y + 3);
                    g.drawLine(x, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                case 'h':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 2, y + 2, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    x += 4;
                    break;
                // Narrow glyphs use smaller advances: i and l are one column wide and advance 2,
                // while j and 1 advance 3.
                case 'i':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y);
                    g.drawLine(x, y + 2, x, y + 3);
                    x += 2;
                    break;
                // j's tail starts at column x while its stem sits at x + 1. The tail on row y + 4
                // is split between primary at x and tertiary at x + 1.
                case 'j':
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 2, x + 1, y + 3);
                    g.drawLine(x, y + 4, x, y + 4);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 1, y + 4, x + 1, y + 4);
                    x += 3;
                    break;
                case 'k':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 1, y + 2, x + 2, y + 1);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y + 2, x + 2, y + 2);
                    x += 4;
                    break;
                case 'l':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    x += 2;
                    break;
                // The wide glyphs m and w span columns x to x + 4 and advance 6. A word's width is
                // the sum of its letters' advances; for example "mi" takes 6 + 2 = 8 pixels,
                // including the trailing gap.
                case 'm':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.drawLine(x + 2, y + 2, x + 2, y + 3);
                    g.drawLine(x + 4, y + 2, x + 4, y + 3);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 3, y + 1, x + 3, y + 1);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.drawLine(x + 4, y + 1, x + 4, y + 1);
                    x += 6;
                    break;
                case 'n':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.drawLine(x + 2, y + 2, x + 2, y + 3);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    x += 4;
                    break;
                case 'o':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.drawLine(x, y + 2, x, y + 2);
                    g.drawLine(x + 2, y + 2, x + 2, y + 2);
                    x += 4;
                    break;
                // p keeps its stem at column x down to row y + 4. q, just below, puts its stem at
                // x + 2 instead.
                case 'p':
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 4);
                    g.drawLine(x + 1, y + 1, x + 2, y + 2);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    x += 4;
                    break;
                case 'q':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 4);
                    g.drawLine(x + 1, y + 1, x, y + 2);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    x += 4;
                    break;
                case 'r':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 3);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    x += 4;
                    break;
                // The paired primary and tertiary diagonals cross without sharing any pixel. This
                // gives a two-by-two checker of shades in the top half and again in the bottom
                // half.
                case 's':
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x, y + 1);
                    g.drawLine(x + 2, y + 2, x + 1, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x, y, x + 1, y + 1);
                    g.drawLine(x + 1, y + 2, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y, x + 2, y);
                    g.drawLine(x, y + 3, x, y + 3);
                    x += 4;
                    break;
                case 't':
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x + 1, y + 2);
                    g.drawLine(x, y + 1, x + 2, y + 1);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    x += 4;
                    break;
                case 'u':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 2);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x, y + 3, x, y + 3);
                    x += 4;
                    break;
                case 'v':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 2);
                    g.drawLine(x + 2, y + 1, x + 2, y + 2);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    x += 4;
                    break;
                case 'w':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 2);
                    g.drawLine(x + 2, y + 1, x + 2, y + 2);
                    g.drawLine(x + 4, y + 1, x + 4, y + 2);
                    g.drawLine(x + 1, y + 3, x + 3, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    x += 6;
                    break;
                // A diagonal drawLine paints one pixel per step. Each stroke here covers three
                // pixels, and the two strokes share the centre pixel (x + 1, y + 2).
                case 'x':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x + 2, y + 3);
                    g.drawLine(x, y + 3, x + 2, y + 1);
                    x += 4;
                    break;
                // The tail of y goes down and left to row y + 4. The primary stroke ends at (x, y
                // + 4), and a tertiary stroke beside it ends at (x + 1, y + 4).
                case 'y':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x, y + 2);
                    g.drawLine(x + 2, y + 1, x + 2, y + 2);
                    g.drawLine(x + 1, y + 3, x, y + 4);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y + 3, x + 1, y + 4);
                    x += 4;
                    break;
                case 'z':
                    g.setColor(primaryColor);
                    g.drawLine(x, y + 1, x + 2, y + 1);
                    g.drawLine(x, y + 3, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    x += 4;
                    break;
                case '0':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 2, y, x + 2, y + 3);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    x += 4;
                    break;
                // The 1 is two columns wide, a secondary flag at x and a primary stem at x + 1, so
                // it advances 3 instead of 4.
                case '1':
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x + 1, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x, y, x, y);
                    x += 3;
                    break;
                case '2':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x + 1, y);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.drawLine(x, y + 3, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 2, y, x + 2, y);
                    x += 4;
                    break;
                case '3':
                    g.setColor(secondaryColor);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x, y + 3, x + 1, y + 3);
                    g.drawLine(x + 1, y + 1, x + 2, y + 2);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    x += 4;
                    break;
                // The primary column at x covers rows 0 to 2. The secondary pixel drawn next
                // repaints its bottom at (x, y + 2), so that order must stay.
                case '4':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 2);
                    g.drawLine(x + 2, y, x + 2, y + 3);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 2, x, y + 2);
                    x += 4;
                    break;
                case '5':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x, y + 1, x, y + 1);
                    g.drawLine(x, y + 3, x + 2, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 2, x + 2, y + 2);
                    x += 4;
                    break;
                // The tertiary pixel at (x + 1, y + 1) lands in the middle of the secondary row
                // drawn just before it, leaving secondary only at its two ends.
                case '6':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y + 1, x + 2, y + 1);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x + 1, y);
                    g.drawLine(x, y + 2, x, y + 3);
                    g.drawLine(x + 1, y + 3, x + 2, y + 2);
                    x += 4;
                    break;
                case '7':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.drawLine(x + 1, y + 2, x + 1, y + 3);
                    x += 4;
                    break;
                // This 8 matches the 0 above except for two inner pixels: secondary at (x + 1, y +
                // 1) and tertiary at (x + 1, y + 2).
                case '8':
                    g.setColor(primaryColor);
                    g.drawLine(x, y, x, y + 3);
                    g.drawLine(x + 2, y, x + 2, y + 3);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 3, x + 1, y + 3);
                    g.setColor(secondaryColor);
                    g.drawLine(x + 1, y + 1, x + 1, y + 1);
                    g.setColor(tertiaryColor);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    x += 4;
                    break;
                case '9':
                    g.setColor(secondaryColor);
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x, y + 1, x, y + 2);
                    g.setColor(primaryColor);
                    g.drawLine(x + 1, y, x, y + 1);
                    g.drawLine(x + 2, y + 1, x + 2, y + 3);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    x += 4;
                    break;
                // Any other character draws nothing and advances 2, so a space is half the usual
                // letter width. The colour left on g is whatever the previous glyph set.
                default:
                    x += 2;
                    break;
            }
        }
    }

    // Draws the decimal digits of a number in a single colour, five pixels high.
    static void drawNumber(Graphics g, int number, int x, int y, int color) {
        // For a negative number, the leading '-' from Integer.toString reaches the default case.
        // That case draws nothing and leaves x unchanged, so -7 renders as 7 with no gap.
        String digits = Integer.toString(number);
        // All digits share one colour, so it is set once before the loop instead of per glyph, and
        // it stays set on g after return.
        g.setColor(color);
        for (int i = 0; i < digits.length(); i++) {
            switch (digits.charAt(i)) {
                // These digit glyphs are five rows tall, y to y + 4, one row more than drawText's
                // digits, and they share no code with them. Each takes 3 columns plus one gap. So
                // 105 at x = 0 puts the 1 at column 0 (x becomes 2), the 0 at 2 to 4 (x becomes 6)
                // and the 5 at 6 to 8 (x ends at 10).
                case '0':
                    g.drawLine(x, y, x, y + 4);
                    g.drawLine(x + 2, y, x + 2, y + 4);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                // The 1 is a single column and advances 2, so a number's pixel width depends on
                // how many 1s it has: 11 spans 4 columns with gaps, 44 spans 8.
                case '1':
                    g.drawLine(x, y, x, y + 4);
                    x += 2;
                    break;
                case '2':
                    g.drawLine(x, y, x + 1, y);
                    // The middle of the 2 is one diagonal from (x + 2, y + 1) down to (x, y + 3),
                    // three pixels long.
                    g.drawLine(x + 2, y + 1, x, y + 3);
                    g.drawLine(x, y + 4, x + 2, y + 4);
                    x += 4;
                    break;
                case '3':
                    g.drawLine(x, y, x + 1, y);
                    g.drawLine(x + 2, y + 1, x + 2, y + 1);
                    g.drawLine(x, y + 2, x + 1, y + 2);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    g.drawLine(x, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                case '4':
                    g.drawLine(x, y, x, y + 2);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    g.drawLine(x + 2, y, x + 2, y + 4);
                    x += 4;
                    break;
                case '5':
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x, y + 1, x, y + 2);
                    // This diagonal paints only (x + 1, y + 2) and (x + 2, y + 3), forming the top
                    // corner of the 5's lower bowl.
                    g.drawLine(x + 1, y + 2, x + 2, y + 3);
                    g.drawLine(x, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                case '6':
                    g.drawLine(x + 1, y, x + 2, y);
                    g.drawLine(x, y + 1, x, y + 4);
                    g.drawLine(x + 1, y + 2, x + 2, y + 2);
                    g.drawLine(x + 2, y + 3, x + 2, y + 3);
                    g.drawLine(x + 1, y + 4, x + 2, y + 4);
                    x += 4;
                    break;
                case '7':
                    g.drawLine(x, y, x + 2, y);
                    g.drawLine(x + 2, y + 1, x + 1, y + 2);
                    g.drawLine(x + 1, y + 3, x + 1, y + 4);
                    x += 4;
                    break;
                case '8':
                    g.drawLine(x, y, x, y + 4);
                    g.drawLine(x + 2, y, x + 2, y + 4);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    g.drawLine(x + 1, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                case '9':
                    g.drawLine(x, y, x, y + 2);
                    g.drawLine(x + 2, y, x + 2, y + 3);
                    g.drawLine(x + 1, y, x + 1, y);
                    g.drawLine(x + 1, y + 2, x + 1, y + 2);
                    g.drawLine(x, y + 4, x + 1, y + 4);
                    x += 4;
                    break;
                // Only the minus sign from Integer.toString can reach here. x is not advanced, so
                // it takes no space.
                default:
                    break;
            }
        }
    }
}
