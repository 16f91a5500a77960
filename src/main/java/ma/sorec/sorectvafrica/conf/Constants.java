/*
 * Holds the live stream address that the player activity plays.
 */
package ma.sorec.sorectvafrica.conf;

public class Constants {


    public static final String SORECTV_STREAMING_URL = "http://media-host.example/live/channel/playlist.m3u8";
}
