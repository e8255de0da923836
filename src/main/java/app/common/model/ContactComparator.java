/*
 * Orders SpinnerItems by sort letter, sending '@' ahead of every other letter and '#' after it,
 * and comparing all other letters with String.compareTo. This keeps equal letters contiguous,
 * which the adapter's headers need.
 */
package app.common.model;

import java.util.Comparator;

public class ContactComparator implements Comparator<SpinnerItem> {

    @Override
    public int compare(SpinnerItem item1, SpinnerItem item2) {
        // '@' sorts first, '#' sorts last
        if (item1.getSortLetter().equals(item2.getSortLetter())) {
            // Equal letters are checked first, so two '@' or two '#' items compare as 0 rather
            // than -1.
            return 0;
        } else if (item1.getSortLetter().equals("@")
                || item2.getSortLetter().equals("#")) {
            return -1;
        } else if (item1.getSortLetter().equals("#")
                || item2.getSortLetter().equals("@")) {
            return 1;
        } else {
            return item1.getSortLetter().compareTo(item2.getSortLetter());
        }
    }
}
