package app.common.model;

import java.util.Comparator;

public class ContactComparator implements Comparator<SpinnerItem> {

    @Override
    public int compare(SpinnerItem h1, SpinnerItem h2) {
        // '@' sorts first, '#' sorts last
        if (h1.getSortLetter().equals(h2.getSortLetter())) {
            return 0;
        } else if (h1.getSortLetter().equals("@")
                || h2.getSortLetter().equals("#")) {
            return -1;
        } else if (h1.getSortLetter().equals("#")
                || h2.getSortLetter().equals("@")) {
            return 1;
        } else {
            // Remaining letters use String.compareTo, which is case-sensitive, so uppercase
            // letters sort before lowercase ones.
            return h1.getSortLetter().compareTo(h2.getSortLetter());
        }
    }
}
