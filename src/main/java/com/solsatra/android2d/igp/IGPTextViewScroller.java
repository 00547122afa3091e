/*
 * Draws a TextView's text itself and, when the measured text is wider than the view, scrolls it
 * sideways using two TextScroller instances that each draw the same string at their own offset.
 * The constructors call init to measure text and set up the scrollers; the first onDraw re-bases
 * them on the real laid-out width. Each frame, onDraw asks every scroller to draw and advance,
 * then invalidates to get the next frame. A scroller pauses where the text lines up with the view
 * edge, wakes the other scroller once its text has passed, and resets after leaving the view. The
 * starting flag and one offset survive state saving through SavedState.
 */
package com.solsatra.android2d.igp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A TextView implementation that scrolls a line of text horizontally
 * when it does not fit in the view.
 */
public class IGPTextViewScroller extends TextView {

    /**
     * Pixel width of the cached text as measured with the shared paint.
     */
    float textLength = 0;
    /**
     * Usable width: view width minus m_iMargin, or the display width while the view has no width
     * yet.
     */
    float viewWidth = 0;

    /**
     * When true, onDraw animates both scrollers and keeps invalidating; when false, the text is
     * drawn once at a fixed position.
     */
    public boolean isStarting=false;
    Paint paint = null;
    String text = "";
    /**
     * Stays true until the first onDraw, which recomputes values that need layout to be done.
     */
    boolean first = true;

    /**
     * Pixels added to a scroller's offset per frame, so real speed follows the frame rate.
     */
    int m_iScrollSpeed = 1;
    long m_iDelayTime = 3000;
    boolean m_bScrollLTR = true;
    /**
     * Zero during init; the first onDraw sets it to one sixth of the right layout margin, using
     * integer division (a margin of 20 gives 3).
     */
    private float m_iMargin = 0;

    TextScroller textScroller1 = null;
    TextScroller textScroller2 = null;
    /**
     * Display density, used only to size the gap between the end of the text and the next copy
     * when scrolling left to right.
     */
    float densityMultiplier = 1.0f;

    final void drawText( Canvas c, float x, float y )
    {
        c.drawText( text, x, y, paint );
    }

    public void init( Context ctx )
    {
        WindowManager wm = (WindowManager)ctx.getSystemService( Context.WINDOW_SERVICE );
        densityMultiplier = ctx.getResources().getDisplayMetrics().density;
        // This is the TextView's own paint, so the white colour also applies to it.
        paint = getPaint();
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        text = this.getText().toString();
        textLength = paint.measureText(text);
        // Before layout getWidth() is normally 0, which sends control to the display-width
        // fallback below.
        viewWidth = getWidth() - m_iMargin;
        if(viewWidth == 0 && wm != null)
        {
                Display d = wm.getDefaultDisplay();
                viewWidth = d.getWidth() -  m_iMargin;
        }
        // Only turns scrolling on here; the first onDraw decides again in both directions.
        if( textLength > viewWidth )
        {
                isStarting = true;
        }
        float lineY = this.getTextSize()+getPaddingTop();
        //for the moment scroller 2 won't be considered scrolling
        textScroller1 = new TextScroller( this );
        // The first scroller starts on at offset viewWidth, which lies inside the pause window, so
        // scrolling begins with a pause.
        textScroller1.configure(
                m_bScrollLTR ? 0 : viewWidth, viewWidth, lineY, true );
        // The second scroller starts off at offset 0 and waits for activateScrollers.
        textScroller2 = new TextScroller( this );
        textScroller2.configure(
                0, m_bScrollLTR ? 0 : viewWidth, lineY, false );
    }

    public IGPTextViewScroller (Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        init( ctx );
    }

    public IGPTextViewScroller (Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init( ctx );
    }

    public IGPTextViewScroller (Context ctx) {
        super(ctx);
        init( ctx );
    }

    @Override
    public void onDraw( Canvas c )
    {
        if( first )
        {
                ViewGroup.LayoutParams lp = this.getLayoutParams();
                // Layout params are only known now; the cast needs a parent that gives margin
                // layout params.
                m_iMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin/6;
                viewWidth = getWidth() -  m_iMargin;
                // Re-bases both scrollers on the laid-out width, the same way init did with the
                // earlier estimate.
                textScroller1.startX = m_bScrollLTR ? 0 : viewWidth;
                textScroller1.offset = viewWidth;
                textScroller2.startX = m_bScrollLTR ? 0 : viewWidth;
                textScroller2.offset = 0;
                if( textLength > viewWidth )
                {
                        isStarting = true;
                }
                else
                {
                        isStarting = false;
                }
                first = false;
        }

        // With RIGHT alignment the x passed to drawText is the text's right edge, and with LEFT it
        // is the left edge, so offset viewWidth puts the matching edge on the view border in
        // either direction.
        paint.setTextAlign( m_bScrollLTR ? Paint.Align.RIGHT : Paint.Align.LEFT );
        if(!isStarting)
        {
                textScroller1.drawStatic( c,m_iMargin );
        }
        else
        {
                textScroller1.draw( c );
                textScroller2.draw( c );
                // Requests the next frame, which keeps the animation running as long as isStarting
                // stays true.
                invalidate();
        }
    }

    public void startScroll()
    {
        // Scroller positions are left as they are; only the flag changes.
        isStarting = true;
        invalidate();
    }

    public void stopScroll()
    {
        isStarting = false;
        invalidate();
    }

    static class TextScroller
    {
        /*package*/TextScroller(IGPTextViewScroller owner)
        {
                this.owner = owner;

                offset = 0;
                lineY = 0;
                startX = 0;
                scrolling = false;
                pauseStartTime = 0;
        }


        /**
         * Turns the scroller off and puts it back at offset 0 on its side, so activateScrollers
         * can later start it over from outside the view.
         */
        void reset()
        {
                scrolling = false;
                configure( 0,
                        (owner.m_bScrollLTR) ? 0 : owner.viewWidth,
                        lineY,
                        scrolling );
        }

        void configure( float startOffset, float startX, float lineY, boolean on )
        {
                offset = startOffset;
                this.startX = startX;
                this.lineY = lineY;
                this.scrolling = on;
                pauseStartTime = 0;
        }

        void draw( Canvas c )
        {
                // Stopped scrollers draw nothing.
                if( scrolling )
                {
                        float curOffset = 0;
                        {
                                curOffset = owner.m_bScrollLTR ? offset : -offset;
                        }
                        owner.drawText( c, curOffset+startX, lineY );
                        long curTime = 0;
                        // For example, viewWidth 900 at density 3 gives a 100 pixel gap; scrolling
                        // right to left has no gap.
                        float space = owner.m_bScrollLTR ? (owner.viewWidth/(3*owner.densityMultiplier)) : 0;
                        // The window spans twice the speed, so a scroller stepping by the speed
                        // cannot jump over it.
                        if( ( offset >= (owner.viewWidth - owner.m_iScrollSpeed )) && ( offset <= (owner.viewWidth +owner.m_iScrollSpeed) ) ) /* pause once the offset reaches the view width */
                        {
                                curTime = System.currentTimeMillis();
                                // The first frame in the window records the start time; later
                                // frames only compare against it, and the offset is not advanced
                                // while paused.
                                if( pauseStartTime != 0 && !owner.first )
                                {
                                        //determine whether the pause is over
                                        if( curTime - pauseStartTime > owner.m_iDelayTime )
                                        {
                                                pauseStartTime = 0;
                                                // Steps past the window: with viewWidth 1000 and
                                                // speed 1 the window is 999 to 1001, and offset 1000
                                                // becomes 1006.
                                                offset += owner.m_iScrollSpeed + 5;
                                        }
                                }
                                else
                                {
                                        pauseStartTime = curTime;
                                }
                        }
                        /* If current offset - the text length is greater than the viewWidth, the scrolling is reached to the very end */
                        else if( offset > owner.textLength + owner.viewWidth + space )
                        {
                                // Once the text has fully left the view plus the gap, this
                                // scroller stops until the other one reactivates it.
                                reset();
                        }
                        else
                        {
                                // If current offset is equal to total text length, start the scrolling of the second scroller
                                if( offset > (owner.m_bScrollLTR ? owner.textLength + space : owner.viewWidth/4 + owner.textLength ) )
                                {
                                        // Runs on every frame past the threshold; repeated calls
                                        // change nothing because both flags stay true.
                                        activateScrollers();
                                }
                                //scroll
                                offset += owner.m_iScrollSpeed;
                        }
                }
        }

        void drawStatic( Canvas c, float margin)
        {
                // Right to left, the left edge sits at the margin; left to right, the right edge
                // sits at viewWidth.
                c.drawText( owner.text, owner.m_bScrollLTR ? owner.viewWidth : margin, lineY, owner.paint);
        }

        // turns scrolling on for both scrollers of the owner
        void activateScrollers()
        {
                if( !owner.textScroller1.scrolling )
                {
                        owner.textScroller1.scrolling = true;
                }
                if( !owner.textScroller2.scrolling )
                {
                        owner.textScroller2.scrolling = true;
                }
        }

        /*
        offset
        The number of pixels that this scroller has been moved right from its
        base position/
        */
        float offset;
        //the y position of the text drawn in this scroller in pixels.
        float lineY;
        // serves as the base X-coordinate where the string counts as starting.
        float startX;
        // flag for whether or not the scroller is currently scrolling.
        boolean scrolling;
        /* time at which the current pause started */
        private long pauseStartTime;
        final IGPTextViewScroller owner;
    }

    /* This method gets called for reviving the scrolling when new line comes */
    public void setText( String text )
    {
        this.text = text;
        // Needs paint, so init must have run, which every constructor does.
        textLength = paint.measureText( text );
        // Uses the current viewWidth, which is only the display-based estimate before the first
        // onDraw.
        if( textLength > viewWidth )
        {
                isStarting = true;
        }
        else
        {
             isStarting = false;
        }
        textScroller1.startX = m_bScrollLTR ? 0 : viewWidth;
        // Puts the first scroller back at the pause position so a new line starts with a pause.
        textScroller1.offset = viewWidth;
        textScroller1.lineY = this.getTextSize()+getPaddingTop();
        // This turns both scrollers on, so the reset of the second scroller must come after it to
        // leave only the first one running.
        textScroller1.activateScrollers();
        textScroller2.reset();

        invalidate();
    }

    public void setDelayTime( long delayTime )
    {
        m_iDelayTime = delayTime;
    }

    public void setScrollLeftToRight( boolean ltr )
    {
        m_bScrollLTR = ltr;
    }

    public void setScrollSpeed( int speed )
    {
        m_iScrollSpeed = speed;
    }

    public static class SavedState extends BaseSavedState
    {

        /**
         * Required by Parcelable so the framework can rebuild the saved state from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
        {
                public SavedState createFromParcel( Parcel in )
                {
                        return new SavedState( in );
                }

                public SavedState[] newArray( int size )
                {
                        return new SavedState[ size ];
                }
        };

        public boolean starting = false;
        public float scrollOffset = 0.0f;

        /**
         * Reads fields in the same order writeToParcel wrote them: parent state, a one-element
         * boolean array, then the float.
         */
        private SavedState( Parcel in )
        {
                super(in);

                // The array length must match the one written, which is always 1.
                final boolean[] bools = new boolean[1];
                in.readBooleanArray(bools);
                if( bools != null && bools.length > 0 )
                {
                        starting = bools[ 0 ];
                }
                scrollOffset = in.readFloat();
        }

        SavedState( Parcelable superState )
        {
                super( superState );
        }

        @Override
        public void writeToParcel( Parcel parcel, int flags )
        {
                super.writeToParcel(parcel, flags);
                parcel.writeBooleanArray( new boolean[]{ starting } );
                parcel.writeFloat( scrollOffset );
        }

    }

    /* Restore scrolling */
    @Override
    public void onRestoreInstanceState( Parcelable state )
    {
        if( !(state instanceof SavedState) )
        {
                super.onRestoreInstanceState(state);
        }
        else
        {
                SavedState ss = (SavedState)state;
                super.onRestoreInstanceState( ss.getSuperState() );
                // Only one offset is stored, so it goes to the first scroller that is running; the
                // other keeps its current offset.
                if( textScroller1 != null && textScroller1.scrolling )
                {
                        textScroller1.offset = ss.scrollOffset;
                }
                else if( textScroller2 != null && textScroller2.scrolling )
                {
                        textScroller2.offset = ss.scrollOffset;
                }
                isStarting = ss.starting;
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parentState = super.onSaveInstanceState();
        SavedState ss = new SavedState( parentState );
        // With no scroller running the saved offset stays 0.
        if( textScroller1 != null && textScroller1.scrolling )
        {
                ss.scrollOffset = textScroller1.offset;
        }
        else if( textScroller2 != null && textScroller2.scrolling )
        {
                ss.scrollOffset = textScroller2.offset;
        }
        ss.starting = isStarting;
        return ss;
    }

}
