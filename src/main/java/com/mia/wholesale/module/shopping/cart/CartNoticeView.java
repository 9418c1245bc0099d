/*
 * A banner view for a cart notice that inflates its layout into itself, with setNoticeMsg
 * replacing the text of its one TextView. getWholeView returns this same view, because inflate
 * with a root returns that root.
 */
package com.mia.wholesale.module.shopping.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mia.wholesale.R;

public class CartNoticeView extends RelativeLayout{
    public View wholeView;

    private TextView noticeText;

    public CartNoticeView(Context context){
        super(context);
        wholeView = LayoutInflater.from(context).inflate(R.layout.cart_notice_layout, this);
        noticeText = (TextView) findViewById(R.id.cart_notice_textview);
    }

    public View getWholeView(){
        return  wholeView;
    }

    public void setNoticeMsg(String msg){
        noticeText.setText(msg);
    }
}
