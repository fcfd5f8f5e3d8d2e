/*
 * Draws the paths of touch pointers fed in through handleTouchEvent, plus a horizontal and a
 * vertical guide line through each pointer's latest position. Three lists indexed by pointer index
 * hold a path and the last x and y of each pointer: they grow on down events, extend on moves,
 * shrink on pointer-up and all clear when the gesture ends. While running, fadeAnimator lowers the
 * stroke alpha from 255 to 0 over three seconds and redraws each frame; a down event cancels it
 * and restores full opacity.
 */
package com.minovex.activityrecordscreen.stroke

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.MotionEvent
import android.view.View

class StrokeView(context: Context) : View(context) {

    /**
     * Last x of each pointer, indexed like pathList and currentYs; the three lists must stay the
     * same length.
     */
    private val currentXs: ArrayList<Float> = ArrayList()
    private val currentYs: ArrayList<Float> = ArrayList()
    private val pathList: ArrayList<Path> = ArrayList()
    private var strokePaint: Paint? = null
    private var guidePaint: Paint? = null
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Subtracted from every y coordinate before it is stored or drawn.
     */
    var safeTop: Int = 0

    init {
        val density = resources.displayMetrics.density
        strokePaint = Paint()
        strokePaint?.color = -0xffff01
        strokePaint?.style = Paint.Style.STROKE
        // Widths are given in dp and scaled by density: a 2 dp stroke and 1 dp guides.
        strokePaint?.strokeWidth = 2 * density

        guidePaint = Paint()
        guidePaint?.color = -0x10000
        guidePaint?.style = Paint.Style.STROKE
        guidePaint?.strokeWidth = 1 * density

        fadeAnimator = ValueAnimator.ofInt(255, 0)
        fadeAnimator?.duration = 3000
        // Only the stroke alpha changes; the guide lines keep their full alpha.
        fadeAnimator?.addUpdateListener {
            strokePaint?.alpha = it.animatedValue as Int
            invalidate()
        }
    }

    fun handleTouchEvent(event: MotionEvent) {
        var realX: Float
        var realY: Float
        val pointerCount = event.pointerCount
        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                // The lists are empty here after the previous gesture's ACTION_UP or
                // ACTION_CANCEL, so the appended entries sit at actionIndex 0.
                pathList.add(Path())
                currentXs.add(0f)
                currentYs.add(0f)
                val actionIndex = event.actionIndex
                pathList[actionIndex].reset()
                realX = event.getX(actionIndex)
                realY = event.getY(actionIndex) - safeTop
                pathList[actionIndex].moveTo(realX, realY)
                currentXs[actionIndex] = realX
                currentYs[actionIndex] = realY
                fadeAnimator?.cancel()
                strokePaint?.alpha = 255
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                // Entries are inserted at the new pointer's index so later entries shift up,
                // matching how MotionEvent renumbers pointer indices.
                pathList.add(index, Path())
                currentXs.add(index, 0f)
                currentYs.add(index, 0f)
                pathList[index].reset()
                realX = event.getX(index)
                realY = event.getY(index) - safeTop
                pathList[index].moveTo(realX, realY)
                currentXs[index] = realX
                currentYs[index] = realY
                strokePaint?.alpha = 255
            }
            MotionEvent.ACTION_MOVE -> {
                // Event index i maps to list entry i, which holds only while the inserts and
                // removals have tracked every pointer change.
                for (i in 0 until pointerCount) {
                    realX = event.getX(i)
                    realY = event.getY(i) - safeTop
                    pathList[i].lineTo(
                        realX,
                        realY
                    )
                    currentXs[i] = realX
                    currentYs[i] = realY
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The last finger is up or the gesture is cancelled, so all strokes are discarded
                // rather than kept on screen.
                pathList.clear()
                currentXs.clear()
                currentYs.clear()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Removing at the lifted pointer's index shifts later entries down, matching the
                // indices of the remaining pointers in the next event.
                val index = event.actionIndex
                currentXs.removeAt(index)
                currentYs.removeAt(index)
                pathList.removeAt(index)
            }
        }
        // Every event triggers a redraw, including actions not handled above.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = pathList.size

        for (i in 0 until size) {

            // Pointers at x 0 or less are skipped, so a touch exactly on the left edge draws
            // neither a path nor guides.
            if (currentXs[i] > 0) {
                if (strokePaint != null && canvas != null) {
                    canvas.drawPath(pathList[i], strokePaint!!)
                }

                // Each guide spans the whole view: one horizontal line at the pointer's y and one
                // vertical line at its x.
                guidePaint?.let{

                    if (canvas != null) {
                        canvas.drawLine(0f, currentYs[i], width.toFloat(), currentYs[i], it)
                    }
                    if (canvas != null) {
                        canvas.drawLine(currentXs[i], 0f, currentXs[i], height.toFloat(), it)
                    }
                }
            }
        }
    }
}
