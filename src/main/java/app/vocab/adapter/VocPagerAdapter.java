package app.vocab.adapter;

import a.b.f.a.D;
import a.b.f.a.q;

import app.model.Vocabulary;

import java.util.ArrayList;

/**
 * Pager over words; a null list gives zero pages.
 */
public class VocPagerAdapter extends D {
    public ArrayList<Vocabulary> vocs;

    public VocPagerAdapter(q fm, ArrayList<Vocabulary> vocs) {
        super(fm);
        this.vocs = vocs;

    }

    @Override
    public int a() {
        return this.vocs != null ? this.vocs.size() : 0;
    }
}
