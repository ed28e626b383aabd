package app.parcel;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Fields of a ParcelVersionedParcel written with headers and found again by id. */
@RunWith(RobolectricTestRunner.class)
public class ParcelVersionedParcelTest {
    Parcel p = Parcel.obtain();

    /** Sized fields are read back by id; a child stops at the end of its field. */
    @Test
    public void writesAndReadsFieldsWithBoundedChild() {
        ParcelVersionedParcel w = new ParcelVersionedParcel(p);
        field(w, 1, "a");
        w.writeFieldHeader(2);
        field(w.createChild(), 1, "b");
        field(w, 3, "c");
        ParcelVersionedParcel r = reader();
        assertTrue(r.hasField(1));
        assertEquals("a", r.readString());
        assertTrue(r.hasField(2));
        VersionedParcel child = r.createChild();
        assertTrue(child.hasField(1));
        assertEquals("b", child.readString());
        assertFalse(child.hasField(3));
        assertTrue(r.hasField(3));
        assertEquals("c", r.readString());
    }

    /** Ids go in string order (10 before 9); a field past the end is not there. */
    @Test
    public void idsInStringOrderAndPastTheEnd() {
        ParcelVersionedParcel w = new ParcelVersionedParcel(p);
        field(w, 10, "ten");
        field(w, 9, "nine");
        ParcelVersionedParcel r = reader();
        assertTrue(r.hasField(10));
        assertEquals("ten", r.readString());
        assertTrue(r.hasField(9));
        assertEquals("nine", r.readString());
        assertFalse(r.hasField(99));
        p = Parcel.obtain();
        w = new ParcelVersionedParcel(p);
        field(w, 9, "nine");
        field(w, 10, "ten");
        r = reader();
        assertTrue(r.hasField(9));
        assertFalse(r.hasField(10));
    }

    private void field(VersionedParcel w, int id, String s) {
        w.writeFieldHeader(id);
        p.writeString(s);
        w.closeFieldHeader();
    }

    private ParcelVersionedParcel reader() {
        p.setDataPosition(0);
        return new ParcelVersionedParcel(p);
    }
}
