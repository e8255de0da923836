/*
 * Compares nameLetters first and falls back to the full pinyin of the nicknames only when two
 * agents share a letter.
 */
package app.client.android.core.view.kefu;

import app.common.model.PinyinHelper;

import com.lorbetia.android.complaints.entity.KefuUser;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

import java.util.Comparator;

/**
 * Orders agents by their letter ('@' first, '#' last), then by the pinyin of their nickname.
 */
public class PinyinComparator implements Comparator<KefuUser> {

    public final KefuFragment fragment;

    public PinyinComparator(KefuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(KefuUser u1, KefuUser u2) {
        String l1 = u1.getNameLetters();
        String l2 = u2.getNameLetters();
        if (!l1.equals(l2)) {
            // The special letters are checked before the plain compare because '#' (35) and '@'
            // (64) both come before 'A' in char order. For example, '#' against 'B' returns 1
            // here, where compareTo would give a negative result.
            if (l1.equals("@") || l2.equals("#")) {
                return -1;
            } else if (l1.equals("#") || l2.equals("@")) {
                return 1;
            }
            return l1.compareTo(l2);
        }
        PinyinHelper pinyin = PinyinHelper.getInstance();
        return pinyin.toPinyin(u1.getNickName()).compareTo(pinyin.toPinyin(u2.getNickName()));
    }
}
