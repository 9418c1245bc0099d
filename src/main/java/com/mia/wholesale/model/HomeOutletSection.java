package com.mia.wholesale.model;

/**
 * Section header that shows either an int titleImage or a network MYImage, with top and bottom
 * spacing flags. Each constructor sets one source, and isNetworkImage is true only when the
 * MYImage is not null.
 */
public class HomeOutletSection extends MYData{
    public boolean showTopSpacing;
    public boolean showBottomSpacing;
    public MYImage titleNetImage;
    public int titleImage;

    public HomeOutletSection(int titleImage){
        this.titleImage = titleImage;
    }

    public HomeOutletSection(MYImage image){
        this.titleNetImage = image;
    }

    public boolean isNetworkImage(){
        return titleNetImage!=null;
    }
}
