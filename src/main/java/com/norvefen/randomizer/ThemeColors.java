/*
 * Maps an integer theme id to six-digit hex RGB strings without a leading '#', using one switch
 * per role: text, inverse text, accent and hint. Ids -1 and 1 through 8 have explicit cases, and
 * any other id falls to each switch's default. The default matches theme -1 only in
 * getAccentColor. In the other three methods it matches themes 1 and 2 instead.
 */
package com.norvefen.randomizer;

/**
 * Returns hex color codes for a given theme.
 */
public class ThemeColors {
    /**
     * Ids 1 and 2 and any unlisted id, such as 0 or 9, give black 000000; -1 and 3 through 8 give
     * white FFFFFF.
     */
    public String getTextColor(int themeId) {
        String colorCode;
        switch (themeId) {
            case -1:
                colorCode = "FFFFFF";
                break;
            case 1:
                colorCode = "000000";
                break;
            case 2:
                colorCode = "000000";
                break;
            case 3:
                colorCode = "FFFFFF";
                break;
            case 4:
                colorCode = "FFFFFF";
                break;
            case 5:
                colorCode = "FFFFFF";
                break;
            case 6:
                colorCode = "FFFFFF";
                break;
            case 7:
                colorCode = "FFFFFF";
                break;
            case 8:
                colorCode = "FFFFFF";
                break;
            default:
                colorCode = "000000";
                break;
        }
        return colorCode;
    }

    /**
     * Every case here, the default included, returns the opposite of getTextColor. For example,
     * theme 4 gives 000000 here and FFFFFF there, so a change to one switch needs the matching
     * change in the other.
     */
    public String getInverseTextColor(int themeId) {
        String colorCode;
        switch (themeId) {
            case -1:
                colorCode = "000000";
                break;
            case 1:
                colorCode = "FFFFFF";
                break;
            case 2:
                colorCode = "FFFFFF";
                break;
            case 3:
                colorCode = "000000";
                break;
            case 4:
                colorCode = "000000";
                break;
            case 5:
                colorCode = "000000";
                break;
            case 6:
                colorCode = "000000";
                break;
            case 7:
                colorCode = "000000";
                break;
            case 8:
                colorCode = "000000";
                break;
            default:
                colorCode = "FFFFFF";
                break;
        }
        return colorCode;
    }

    /**
     * This is the only switch where most themes get their own value; only 1 and 2 share one
     * (009000). The default repeats the -1 value F50057, so an unknown id looks like theme -1
     * here.
     */
    public String getAccentColor(int themeId) {
        String colorCode;
        switch (themeId) {
            case -1:
                colorCode = "F50057";
                break;
            case 1:
                colorCode = "009000";
                break;
            case 2:
                colorCode = "009000";
                break;
            case 3:
                colorCode = "000066";
                break;
            case 4:
                colorCode = "007AA3";
                break;
            case 5:
                colorCode = "CC6D00";
                break;
            case 6:
                colorCode = "527A00";
                break;
            case 7:
                colorCode = "A30000";
                break;
            case 8:
                colorCode = "7A29A3";
                break;
            default:
                colorCode = "F50057";
                break;
        }
        return colorCode;
    }

    /**
     * Gives 505050 for -1 and 3 through 8, but FFFFFF for 1, 2 and unlisted ids. So for themes 1
     * and 2 the hint is white while getTextColor returns black.
     */
    public String getHintColor(int themeId) {
        String colorCode;
        switch (themeId) {
            case -1:
                colorCode = "505050";
                break;
            case 1:
                colorCode = "FFFFFF";
                break;
            case 2:
                colorCode = "FFFFFF";
                break;
            case 3:
                colorCode = "505050";
                break;
            case 4:
                colorCode = "505050";
                break;
            case 5:
                colorCode = "505050";
                break;
            case 6:
                colorCode = "505050";
                break;
            case 7:
                colorCode = "505050";
                break;
            case 8:
                colorCode = "505050";
                break;
            default:
                colorCode = "FFFFFF";
                break;
        }
        return colorCode;
    }
}
