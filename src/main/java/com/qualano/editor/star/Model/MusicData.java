/*
 * Plain holder; SongEditActivity fills only the location and the title.
 */
package com.qualano.editor.star.Model;

/** The video's music: its location, title and length in milliseconds. */
public class MusicData {
    public String track_data;
    public String track_Title;
    public long track_duration;
}
