// Stand-in for CretinAutoUpdate (com.cretin.www.cretinautoupdatelibrary): the updater's settings.
package com.cretin.www.cretinautoupdatelibrary.model;

public class UpdateConfig {
    private int uiThemeType;
    private boolean autoDownloadBackground;
    private boolean needFileMD5Check;

    /**
     * These settings are stored, but nothing in this stub reads them.
     */
    public UpdateConfig setUiThemeType(int uiThemeType) {
        this.uiThemeType = uiThemeType;
        return this;
    }

    public UpdateConfig setAutoDownloadBackground(boolean autoDownloadBackground) {
        this.autoDownloadBackground = autoDownloadBackground;
        return this;
    }

    public UpdateConfig setNeedFileMD5Check(boolean needFileMD5Check) {
        this.needFileMD5Check = needFileMD5Check;
        return this;
    }
}
