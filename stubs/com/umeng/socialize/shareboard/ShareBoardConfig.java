// Stand-in for the Umeng share SDK's board settings: the title only.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    private String titleText;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getTitleText() {
        return titleText;
    }
}
