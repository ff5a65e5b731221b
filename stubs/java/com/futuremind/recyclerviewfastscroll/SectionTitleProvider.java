// Stand-in for SectionTitleProvider of the unserved library com.futuremind.recyclerviewfastscroll, written from
// its callers (MusicAdapter, AllSongsList): an adapter that names the section of each position for FastScroller.
package com.futuremind.recyclerviewfastscroll;

public interface SectionTitleProvider {

    String getSectionTitle(int position);
}
