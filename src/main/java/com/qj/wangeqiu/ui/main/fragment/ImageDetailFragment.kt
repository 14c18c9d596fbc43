/*
 * Builds its view in code, without a layout file: one full-screen ImageView. Its touch listener
 * feeds every event to a ScaleGestureDetector and then decides whether a short touch counts as a
 * tap. The url travels in the fragment's arguments, so it is restored when the system recreates
 * the fragment.
 */
package com.qj.wangeqiu.ui.main.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.qj.wangeqiu.R

/**
 * One page of the image viewer: the picture at "url" fitted to the screen on black; pinch to zoom (1x to 4x),
 * tap to close the viewer.
 */
class ImageDetailFragment : Fragment() {

    companion object {
        /**
         * Use this, not the constructor: the system recreates fragments through the empty
         * constructor and restores only the arguments Bundle.
         */
        fun newInstance(url: String): ImageDetailFragment {
            val fragment = ImageDetailFragment()
            fragment.arguments = Bundle().apply { putString("url", url) }
            return fragment
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(requireContext())
        image.setBackgroundColor(Color.BLACK)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val scaler = ScaleGestureDetector(requireContext(), object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // The scale compounds, because scaleFactor is the change since the last event. At
                // 2x, a factor of 1.5 gives 3x, and 3x times 1.5 = 4.5 is clamped to 4.
                val scale = (image.scaleX * detector.scaleFactor).coerceIn(1f, 4f)
                image.scaleX = scale
                image.scaleY = scale
                return true
            }
        })
        image.setOnTouchListener { v, event ->
            scaler.onTouchEvent(event)
            // Once a second finger is down, the parent is told not to intercept, so a pinch is not
            // taken over as a swipe.
            if (event.pointerCount > 1) v.parent?.requestDisallowInterceptTouchEvent(true)
            // A tap is an up event under 300 ms after the down, with no pinch in progress. Only
            // then does performClick run the click listener.
            if (event.action == MotionEvent.ACTION_UP && !scaler.isInProgress && event.eventTime - event.downTime < 300) v.performClick()
            // Returning true keeps the whole gesture, so the later move and up events reach this
            // listener.
            true
        }
        // Finishes the host activity, not only this page.
        image.setOnClickListener { activity?.finish() }
        Glide.with(this).load(arguments?.getString("url")).placeholder(R.mipmap.icon_default_photo).into(image)
        return image
    }
}
