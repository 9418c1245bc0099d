/*
 * One home sub-module: layout type, title, discount block and cells, which Gson reads from type,
 * discount_info and data. Apart from modules parsed from JSON, the two extra constructors build
 * local Title and Gap entries. Transient fields hold display state set in code and are never
 * serialized.
 */
package com.mia.wholesale.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeSubModule extends MYData {

    private static final long serialVersionUID = 1L;

    private static final int DEFAULT_BG_COLOR = 0;

    public SubModuleType type;
    public String title;

    public transient int bgColor = DEFAULT_BG_COLOR;
    public transient boolean isShowTopLine;
    public transient int gapLineStyle;
    public transient boolean showTopSpacing;
    public transient boolean showBottomSpacing;

    @SerializedName("discount_info")
    public HomeModuleJuInfo juInfoData;

    @SerializedName("data")
    public ArrayList<HomeSubModuleCell> cells;

    public HomeSubModule() {
    }

    public HomeSubModule(String title, int bgColor) {
        this.title = title;
        this.bgColor = bgColor;
        this.type = SubModuleType.Title;
    }

    /**
     * Accepts only true; false throws IllegalArgumentException, so this constructor always yields
     * a Gap module.
     */
    public HomeSubModule(boolean isGap) {
        if (!isGap) {
            throw new IllegalArgumentException("isGap must true");
        }
        this.type = SubModuleType.Gap;
    }

    public boolean isGapLine() {
        return gapLineStyle == 1;
    }

    /**
     * The default 0 also counts, so a module whose gapLineStyle was never set reports spacing.
     */
    public boolean isGapSpacing() {
        return gapLineStyle == 2 ||gapLineStyle == 0 ;
    }

    public boolean isGapNone() {
        return gapLineStyle == 3;
    }

    /**
     * && binds tighter than ||: invalid when type is null, or when cells is null or empty and
     * juInfoData is also null. Example: a type, no cells and a discount block give false.
     */
    public boolean isInvalid() {
        return type == null || (cells == null || cells.isEmpty()) && juInfoData == null;
    }

    /**
     * Gson maps the JSON strings "1" to "20" to the annotated constants; Gap and Title carry no
     * annotation and are set by the constructors above.
     */
    public enum SubModuleType {
        Gap,
        Title,

        @SerializedName("1")
        SingleColumn,

        @SerializedName("2")
        TwoColumn,

        @SerializedName("3")
        ThreeColumn,

        @SerializedName("4")
        OneBig4Small,

        @SerializedName("5")
        ImageSlide,

        @SerializedName("7")
        ImageGallery,

        @SerializedName("8")
        FixedFirstGallery,

        @SerializedName("9")
        OneBig3Small,

        @SerializedName("10")
        FourColumn,

        @SerializedName("11")
        OneBig2Small,

        @SerializedName("12")
        GrouponGallery,

        @SerializedName("13")
        TwoColumnToppickProduct,

        @SerializedName("99")
        SecondKill,

        @SerializedName("20")
        Ju,
    }
}
