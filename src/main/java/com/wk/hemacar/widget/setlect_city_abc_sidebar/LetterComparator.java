package com.wk.hemacar.widget.setlect_city_abc_sidebar;

import com.wk.hemacar.widget.setlect_city_abc_sidebar.bean.CityABC;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders a list that mixes letter headers (type 1) and items (type 0) so that every header comes
 * right before the items whose pys starts with its letter.
 * <p>
 * Keys, in order: the first letter of pys (upper-cased; rows without a letter go last), then
 * headers before items, then the whole pys. Rows equal on all keys keep their order, since
 * Collections.sort is stable.
 */
public class LetterComparator implements Comparator<CityABC> {

    /**
     * Sorts after every letter, for rows whose pys is empty or does not start with A-Z.
     */
    private static final char NO_LETTER = '#';

    @Override
    public int compare(CityABC l, CityABC r) {
        char a = firstLetter(l);
        char b = firstLetter(r);
        // '#' is compared explicitly because its char value sorts before 'A', while rows without a
        // letter must go last.
        if (a != b) {
            if (a == NO_LETTER) {
                return 1;
            }
            if (b == NO_LETTER) {
                return -1;
            }
            return a < b ? -1 : 1;
        }
        // Only type 1 ranks first. Two different types that are neither 1 compare equal here and
        // keep their order.
        if (l.getType() != r.getType()) {
            // type 1 (header) first
            return l.getType() == 1 ? -1 : (r.getType() == 1 ? 1 : 0);
        }
        return pys(l).compareTo(pys(r));
    }

    private static String pys(CityABC c) {
        // Locale.ROOT keeps upper-casing independent of the device language. Null and blanks
        // become "", which firstLetter maps to '#'.
        return c.getPys() == null ? "" : c.getPys().trim().toUpperCase(Locale.ROOT);
    }

    private static char firstLetter(CityABC c) {
        String p = pys(c);
        if (p.length() == 0) {
            return NO_LETTER;
        }
        char ch = p.charAt(0);
        return ch >= 'A' && ch <= 'Z' ? ch : NO_LETTER;
    }
}
