/*
 * Plain data holder for one game entry: name, count, index, type, text and URL fields, plus an
 * ordered list of screenshot URLs. Each field is read and written through a getter and setter. The
 * list and screenshot code read the index, type, name and count to route taps and build tracking
 * events.
 */
package com.solsatra.android2d.igp;

import java.util.ArrayList;

public class IGPMixProfile {
    
    private int gameIndex = 0;
    private String name = "";
    private int count = 0;
    private String title = "";
    private boolean enabled = false;
    private String url = "";
    private String description = "";
    private String iconUrl = "";
    private String previewUrl = "";
    private String downloadUrl = "";
    private String infoUrl = "";
    private boolean visible = true;
    private int type = 0;
    private ArrayList<String> screenshots;
    private boolean loaded = false;
    
    /**
     * Resets most fields to defaults; title and infoUrl are not assigned here and keep their
     * initializer values.
     */
    public IGPMixProfile() {
        gameIndex = 0;
        name = "";
        count = 0;
        url = "";
        description = "";
        iconUrl = "";
        previewUrl = "";
        downloadUrl = "";
        enabled = false;
        visible = true;
        type = 0;
        // Each profile gets its own screenshot list, so addScreenshot on one profile never affects
        // another.
        screenshots = new ArrayList<String>();
        loaded = false;
    }

    /**
     * Takes name, count, game index and URL from the arguments; the other fields get the same
     * defaults as the no-argument constructor.
     */
    public IGPMixProfile(String n, int c, int ind, String u) {
        gameIndex = ind;
        name = n;
        count = c;
        url = u;
        description = "";
        iconUrl = "";
        previewUrl = "";
        downloadUrl = "";
        enabled = false;
        visible = true;
        type = 0;
        screenshots = new ArrayList<String>();
        loaded = false;
    }

    public String getUrl() {
        return url;
    }

    public void setGameIndex(int index) {
        gameIndex = index;
    }

    public void setUrl(String gameUrl) {
        url = gameUrl;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public int getGameIndex() {
        return this.gameIndex;
    }
    
    public void setName(String gameName) {
        name = gameName;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public void setCount(int gamecount) {
        count = gamecount;
    }

    public String getName() {
        return name;
    }

    public void setType(int value) {
        type = value;
    }

    public void setTitle(String gametitle) {
        title = gametitle;
    }

    public int getCount() {
        return count;
    }

    /**
     * An index past the end returns an empty string instead of throwing, e.g. index 3 on a list of
     * 2; a negative index passes the check and reaches the list.
     */
    public String getScreenshot(int i) {
        return (i < screenshots.size() ? screenshots.get(i) : "");
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The game's link: IGP stores it with setTitle.
     */
    public String getLinkUrl() {
        return getTitle();
    }

    public void setIconUrl(String iconUrl){
        this.iconUrl = iconUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setPreviewUrl(String previewUrl){
        this.previewUrl = previewUrl;
    }

    public void setDownloadUrl(String downloadUrl){
        this. downloadUrl = downloadUrl;
    }

    public String getIconUrl(){
        return iconUrl;
    }

    public void setInfoUrl(String infoUrl){
        this.infoUrl = infoUrl;
    }

    public String getPreviewUrl(){
        return previewUrl;
    }

    /**
     * Appends in call order, so getScreenshot(0) is the first URL added; duplicates are kept.
     */
    public void addScreenshot(String url) {
        screenshots.add(url);
    }

    public String getDownloadUrl() {
        return downloadUrl; 
    }

    public String getInfoUrl(){
        return infoUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the live list, so changes made through it show up in getScreenshot.
     */
    public ArrayList<String> getScreenshots() {
        return screenshots;
    }
}
