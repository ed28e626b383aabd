package d.i.a;

import static org.junit.Assert.*;

import d.i.b.b.a.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad sizes of c_2. */
@RunWith(RobolectricTestRunner.class)
public class AdSizeTest {
    /** Each fixed size reads as its size's text. */
    @Test
    public void fixedSizesReadAsTheirText() {
        assertEquals("FULL_WIDTHxAUTO_HEIGHT", c_2.b.toString());
        assertEquals("320x50", c_2.c.toString());
        assertEquals("300x250", c_2.d.toString());
        assertEquals("468x60", c_2.e.toString());
        assertEquals("728x90", c_2.f.toString());
        assertEquals("160x600", c_2.g.toString());
    }

    /** Sizes are equal, with equal hashes, by value; other sizes and other types are not. */
    @Test
    public void sizesEqualByValue() {
        c_2 s = new c_2(new f_2(300, 250));
        assertEquals(c_2.d, s);
        assertEquals(c_2.d.hashCode(), s.hashCode());
        assertNotEquals(c_2.e, s);
        assertNotEquals(s.a, s);
    }
}
