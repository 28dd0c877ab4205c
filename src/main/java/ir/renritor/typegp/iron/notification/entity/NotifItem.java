/*
 * Holds one notification message parsed from JSON by Gson. Each @SerializedName annotation binds a
 * JSON key to a private field, so the annotation strings define the wire format, not the field or
 * getter names. The message kind arrives as a lowercase string and maps onto the NotifType enum.
 * Every other value, including flags, versions and colors, stays as raw text with no parsing or
 * validation. Callers read the filled fields through the getters after deserialization, and the
 * setters let code build or change an item by hand.
 */
package ir.renritor.typegp.iron.notification.entity;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class NotifItem {


    /**
     * Gson matches the notif_type value against these lowercase annotation strings, so a
     * constant's Java name can change freely, but changing an annotation string changes which JSON
     * value selects that constant.
     */
    public enum NotifType{
        @SerializedName("refresh")
        REFRESH,
        @SerializedName("notif")
        NOTIF,
        @SerializedName("popup")
        POPUP,
        @SerializedName("full")
        FULL,
        @SerializedName("direct")
        DIRECT,
        @SerializedName("directon")
        DIRECTON,
        @SerializedName("update")
        UPDATE,
        @SerializedName("download")
        DOWNLOAD
    }

    /**
     * Stays null when the JSON has no notif_type key, so readers of getNotifType must handle a
     * missing kind.
     */
    @SerializedName("notif_type")
    private NotifType mNotifType;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("text")
    private String mText;

    @SerializedName("text_big")
    private String mTextBig;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("picture")
    private String mPictureUrl;

    @SerializedName("btn_text")
    private String mButtonText;

    /**
     * Colors are kept as unparsed strings, so whatever format the sender used reaches the caller
     * unchanged.
     */
    @SerializedName("btn_text_color")
    private String mButtonTextColor;

    @SerializedName("bg_color")
    private String mBackgroundColor;

    @SerializedName("link")
    private String mLink;

    @SerializedName("version")
    private String mVersion;

    @SerializedName("developer_id")
    private String mDeveloperId;

    /**
     * Stored as a String, so the JSON value is kept as text and any true or false reading of it is
     * left to callers.
     */
    @SerializedName("ongoing")
    private String mOngoing;

    @SerializedName("package")
    private String mPackage;

    /**
     * This JSON key is packageStop in camelCase, unlike the snake_case keys around it; Gson
     * matches keys by exact name, so the sender must use this spelling.
     */
    @SerializedName("packageStop")
    private String mPackageStop;

    @SerializedName("action")
    private String mAction;

    @SerializedName("fab_bg_color")
    private String mFabBgColor;

    public NotifType getNotifType() {
        return mNotifType;
    }

    public void setNotifType(NotifType mNotifType) {
        this.mNotifType = mNotifType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getText() {
        return mText;
    }

    public void setText(String mText) {
        this.mText = mText;
    }

    public String getTextBig() {
        return mTextBig;
    }

    public void setTextBig(String mTextBig) {
        this.mTextBig = mTextBig;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    public void setPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String mButtonText) {
        this.mButtonText = mButtonText;
    }

    public String getButtonTextColor() {
        return mButtonTextColor;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String mBackgroundColor) {
        this.mBackgroundColor = mBackgroundColor;
    }

    public void setButtonTextColor(String mButtonTextColor) {
        this.mButtonTextColor = mButtonTextColor;
    }

    public String getLink() {
        return mLink;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    public String getPackage() {
        return mPackage;
    }

    /**
     * There is no setter for mPackageStop, so it is filled only by deserialization.
     */
    public String getPackageStop() {
        return mPackageStop;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getDeveloperId() {
        return mDeveloperId;
    }

    public void setDeveloperId(String mDeveloperId) {
        this.mDeveloperId = mDeveloperId;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    public String getOngoing() {
        return mOngoing;
    }

    public void setOngoing(String mOngoing) {
        this.mOngoing = mOngoing;
    }

    public String getFabBgColor() {
        return mFabBgColor;
    }

    public void setFabBgColor(String mFabBgColor) {
        this.mFabBgColor = mFabBgColor;
    }
}
