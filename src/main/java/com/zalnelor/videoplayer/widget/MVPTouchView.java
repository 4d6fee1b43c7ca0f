/*
 * Overlay above an MVPWebView that turns device input into messages for the web engine. It keeps
 * one child view per hotspot key, placed from the coordinates given to updateHotspots. When clicks
 * are enabled, tapping a hotspot sends "touch" with its uuid. Screen taps are scaled into video
 * coordinates and sent as "touchXY". When the gyroscope is enabled, rotation-vector readings are
 * sent as "gyroscopeXYZ" angles in degrees.
 */
package com.zalnelor.videoplayer.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MVPTouchView extends FrameLayout implements SensorEventListener
{
    private SensorManager sensorManager;
    private MVPWebView webView;
    /**
     * Maps each hotspot key to its child view. Entries are added but never removed here, so a key
     * missing from a later update keeps its old view.
     */
    private HashMap<String,View> hotspotViews = new HashMap<>();
    private boolean debugMode = false;
    private boolean clickEnabled = false;
    private boolean gyroscopeEnabled = false;
    /**
     * Used to scale taps. It stays 0 until updateHotspots repositions an existing hotspot, so taps
     * before that are sent as (0, 0).
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Reused for every sensor event: a 3x3 rotation matrix and the azimuth, pitch and roll in
     * radians.
     */
    private float[] rotationMatrix = new float[9];
    private float[] orientationAngles = new float[3];

    public MVPTouchView(Context context) {
        super(context);
        initSensor(context);
    }

    public MVPTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSensor(context);
    }

    public MVPTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSensor(context);
    }

    public MVPTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSensor(context);
    }

    private void initSensor(Context context){
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void bindWebView(MVPWebView webView){
        this.webView = webView;
        // The rotation-vector listener is registered only after the page finishes loading, and
        // only while the view is attached. It is removed in onDetachedFromWindow.
        this.webView.addLoadingListener(new OnLoadingFinishListener() {
            @Override
            public void onLoadingFinish() {
                if (isAttachedToWindow()) sensorManager.registerListener(MVPTouchView.this,sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),SensorManager.SENSOR_DELAY_NORMAL);
            }
        });
    }

    public void updateHotspots(HashMap<String,MVPWebView.Roll> keyhots){
        for(Map.Entry<String,MVPWebView.Roll> entry : keyhots.entrySet()){
            if(hotspotViews.containsKey(entry.getKey())){
                View hotView = hotspotViews.get(entry.getKey());
                // One scale, view width over velocityX, serves both axes, and y is flipped to
                // count from the bottom. Example: width 1080, velocityX 540, posX 100, posY 50,
                // radius 20 and height 1920 give x 180 and y 1800, the top-left corner of a
                // 40-pixel square.
                float viewX = (getWidth()/(float)entry.getValue().velocityX) * entry.getValue().posX;
                float viewY = (getWidth()/(float)entry.getValue().velocityX) * entry.getValue().posY;
                hotView.setX(viewX - entry.getValue().radius);
                hotView.setY(getHeight() - viewY - entry.getValue().radius);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(entry.getValue().radius*2,entry.getValue().radius*2);
                hotView.setLayoutParams(params);
                // The video size is recorded only on this branch, so a hotspot's first appearance
                // does not set it.
                videoWidth = entry.getValue().velocityX;
                videoHeight = entry.getValue().velocityY;
            }else{
                View hotView = new View(getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(entry.getValue().radius*2,entry.getValue().radius*2);
                hotView.setLayoutParams(params);
                float viewX = (getWidth()/(float)entry.getValue().velocityX) * entry.getValue().posX;
                float viewY = (getWidth()/(float)entry.getValue().velocityX) * entry.getValue().posY;
                hotView.setX(viewX - entry.getValue().radius);
                hotView.setY(getHeight() - viewY - entry.getValue().radius);
                // Red if debug mode was on when the view was created, otherwise transparent. Later
                // setDebugMode calls do not recolour existing views.
                hotView.setBackgroundColor((this.debugMode)?0xFFFF0000:0x0);
                // Hotspots created before enableClick never get a listener.
                if(this.clickEnabled){
                    hotView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(webView != null){
                                webView.sendToGame("touch",entry.getValue().uuid);
                            }
                        }
                    });
                }
                this.addView(hotView);
                this.hotspotViews.put(entry.getKey(),hotView);
            }
        }
    }

    public void setDebugMode(){
        this.debugMode = true;
    }

    public void enableGyroscope(){
        this.gyroscopeEnabled = true;
    }

    public void enableClick(){
        this.clickEnabled = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Readings are dropped until enableGyroscope is called.
        if(!gyroscopeEnabled) return;
        if(sensorEvent.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR){
            SensorManager.getRotationMatrixFromVector(rotationMatrix,sensorEvent.values);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Azimuth, pitch and roll are converted from radians to degrees and sent as x, y and
            // z.
            float x = (float) Math.toDegrees(orientationAngles[0]);
            float y = (float) Math.toDegrees(orientationAngles[1]);
            float z = (float) Math.toDegrees(orientationAngles[2]);
            webView.sendToGame("gyroscopeXYZ","{\"x\":"+x+",\"y\":"+y+",\"z\":"+z+"}");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            float screenX = motionEvent.getX();
            float screenY = motionEvent.getY();
            // Both axes use videoWidth over the view width. Example: videoWidth 540 on a view 1080
            // pixels wide maps a tap at (300, 400) to (150, 200).
            float glX = ((float)videoWidth / (float)this.getWidth()) * screenX;
            float glY = ((float)videoWidth / (float)this.getWidth()) * screenY;
            webView.sendToGame("touchXY","{\"x\":"+glX+",\"y\":"+glY+"}");
        }
        // Only the down action is forwarded. Every event still goes on to the default FrameLayout
        // handling.
        return super.onTouchEvent(motionEvent);
    }
}
