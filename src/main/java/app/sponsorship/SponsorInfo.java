package app.sponsorship;

import android.text.TextUtils;

import org.xml.sax.Attributes;

import logging.Logger;

/**
 * Sponsorship state read from an XML element's attributes.
 */
public final class SponsorInfo
{
    public int sponsorship;
    public String currentCountry;
    public String mirovikName;
    public String mirovikIndustry;
    public String mirovikMessage;
    public String mirovikId;
    public boolean notificationEnabled = true;
    public long radiantExpiration;

    public SponsorInfo() {
        this.sponsorship = 0;
    }

    /**
     * Equality uses only sponsorship, notificationEnabled and mirovikId, and treats a null
     * mirovikId the same as an empty one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SponsorInfo that = (SponsorInfo) o;

        if (sponsorship != that.sponsorship) return false;
        if (notificationEnabled != that.notificationEnabled) return false;

        String mirovikIdLeft = TextUtils.isEmpty(mirovikId) ? "" : mirovikId;
        String mirovikIdRight = TextUtils.isEmpty(that.mirovikId) ? "" : that.mirovikId;
        return mirovikIdLeft.equals(mirovikIdRight);    }

    @Override
    public int hashCode() {
        // Must normalise mirovikId exactly as equals does, so that equal objects hash alike.
        int result = (TextUtils.isEmpty(mirovikId) ? "" : mirovikId).hashCode();
        result = 31 * result + sponsorship;
        result = 31 * result + (notificationEnabled ? 1 : 0);
        return result;
    }

    public SponsorInfo(Attributes attributes){
        // Throws NumberFormatException if the sponsorship attribute is missing or not numeric.
        int sponsorshipAttribute = Integer.parseInt(attributes.getValue("sponsorship"));
        // Maps the server's sponsorship attribute onto the internal sponsorship value
        switch (sponsorshipAttribute){
            case 0:
                this.sponsorship = 0;
                break;
            case 1:
                this.sponsorship = 1;
                break;
            // Attribute values 2 and 3 both become 4, and 4 becomes 2. An unlisted value keeps the
            // default of 0.
            case 2:
            case 3:
                this.sponsorship = 4;
                break;
            case 4:
                this.sponsorship = 2;
                break;
            case 5:
                this.sponsorship = 5;
                break;
        }

        this.currentCountry = attributes.getValue("current-country");
        this.mirovikName = attributes.getValue("mirovik-name");
        this.mirovikIndustry = attributes.getValue("mirovik-industry");
        this.mirovikMessage = attributes.getValue("mirovik-message");
        this.mirovikId = attributes.getValue("mirovik-id");
        // Notifications stay enabled unless the attribute is exactly "0", so a missing attribute
        // counts as enabled.
        this.notificationEnabled = !"0".equals(
                attributes.getValue("notification-enabled"));

        // A malformed expiration is logged and leaves radiantExpiration at 0 instead of failing
        // the whole parse.
        try {
            String value = attributes.getValue("radiant-expiration");
            if (value != null) {
                this.radiantExpiration = Long.parseLong(value);
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }

        // A parsed instance never has an empty mirovikId. Note that equals treats this "0" as
        // different from an empty id.
        if (TextUtils.isEmpty(this.mirovikId)) {
            this.mirovikId = "0";
        }
    }

    public boolean isSponsorshipLevelOne() {
        return this.sponsorship == 1;
    }

}
