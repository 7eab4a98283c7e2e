// Stand-in for JiaoZiVideoPlayer (cn.jzvd): what a player plays, its url and title.
package cn.jzvd;

public class JZDataSource {
    /**
     * One url only; JiaoZi's holds a map of several.
     */
    private final String url;
    public String title;

    public JZDataSource(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getCurrentUrl() {
        return url;
    }
}
