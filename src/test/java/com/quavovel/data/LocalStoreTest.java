/*
 * Checks two local stores: ring rows kept through HistoryDBManager's DAO session, and
 * SearchHistoryDao's keyword list. The ring test fills every instance field of one RingEntity by
 * reflection with a value unique to that field, stores the row, reads it back through one flag
 * column and compares field by field. The search test checks the order of keywords, trimming,
 * duplicate and blank input, the ten-entry cap, and clearing.
 */
package com.quavovel.data;

import com.quavovel.data.db.SearchHistoryDao;
import com.quavovel.data.db.dao.RingEntityDao;
import com.quavovel.data.entity.RingEntity;
import com.quavovel.manager.HistoryDBManager;

import org.greenrobot.greendao.Property;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * What the app keeps on the phone: the greenDAO RING_ENTITY history and the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** The history rows of one type with this ringid, read in a new session as the history screen does. */
    private static List<RingEntity> ofType(Property flag, String ringid) {
        // Filtering on the ringid as well as flag = 1 keeps rows stored by other tests out of the
        // result.
        return HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao().queryBuilder()
                .where(flag.eq(1), RingEntityDao.Properties.Ringid.eq(ringid)).list();
    }

    @Test
    public void ringHistoryKeepsEveryColumnAndListsByType() throws Exception {
        // a distinct value in every column, so values landing in the wrong column show
        RingEntity ring = new RingEntity();
        // n counts instance fields so each value is unique. For example, the third field gets its
        // name plus "3" if it is a String, 1000003 if it is a long, and 103 otherwise.
        int n = 0;
        for (Field f : RingEntity.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            f.setAccessible(true);
            n++;
            if (f.getType() == String.class) {
                f.set(ring, f.getName() + n);
            } else if (f.getType() == long.class) {
                f.setLong(ring, 1000000L + n);
            } else {
                f.setInt(ring, 100 + n);
            }
        }
        // The three type flags are set after the loop, overriding its values, so the row counts as
        // a ringtone and an alarm but not as an SMS tone.
        ring.setIsRingTong(1);
        ring.setIsSms(0);
        ring.setIsAlarm(1);
        HistoryDBManager.getInstance().getDaoSession(false).getRingEntityDao().insertOrReplace(ring);

        List<RingEntity> tones = ofType(RingEntityDao.Properties.IsRingTong, ring.getRingid());
        assertEquals(1, tones.size());
        // Every instance field is compared by name, so a value stored in or read from the wrong
        // column fails with that field's name.
        for (Field f : RingEntity.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                assertEquals(f.getName(), f.get(ring), f.get(tones.get(0)));
            }
        }
        // IsSms is 0, so this query finds nothing.
        assertEquals(Collections.emptyList(), ofType(RingEntityDao.Properties.IsSms, ring.getRingid()));
        assertEquals(1, ofType(RingEntityDao.Properties.IsAlarm, ring.getRingid()).size());
    }

    @Test
    public void searchHistoryKeepsTenNewestWithoutDuplicates() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        // Clearing the table first means rows left by earlier runs cannot change the expected
        // list.
        dao.remove();
        for (int i = 1; i <= 12; i++) {
            // Twelve inserts exceed the cap of ten, so k1 and k2 fall off and k12 down to k3
            // remain, newest first.
            dao.insert("k" + i);
        }
        // The padded keyword is trimmed to k5, moved to the front and not stored twice, which
        // gives k5, k12 … k6, k4, k3. The blank entry is not stored at all.
        dao.insert(" k5 ");
        dao.insert("  ");
        assertEquals(Arrays.asList("k5", "k12", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3"),
                dao.getAll(SearchHistoryDao.COLUMN_KEYWORD));

        dao.remove();
        assertTrue(dao.getAll(SearchHistoryDao.COLUMN_KEYWORD).isEmpty());
    }
}
