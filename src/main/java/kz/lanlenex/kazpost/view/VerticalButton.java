/*
 * Shows a Button's text turned a quarter turn counter-clockwise. It measures itself as an ordinary
 * horizontal button with the width and height specs swapped, then swaps the measured sides back.
 * When drawing, it rotates the canvas so the text layout runs up the view.
 */
package kz.lanlenex.kazpost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button whose text runs from bottom to top.
 */
public class VerticalButton extends Button {

    public VerticalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured as a horizontal button with the sides swapped.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // Swapping back makes the view tall where the horizontal layout would have been wide.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        canvas.save();
        // Moving to the bottom-left corner and rotating by -90 degrees makes the layout's x axis
        // run upward; the padding translate after it acts in the rotated frame.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
