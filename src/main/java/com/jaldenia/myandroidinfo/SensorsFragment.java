/*
 * Shows live readings from up to eighteen device sensor types in one fragment's layout, and
 * reports each missing type as not supported. onCreateView binds every value view, gets the
 * SensorManager, and, for each type the device offers, stores the Sensor, registers this fragment
 * as its listener and shows the sensor's name. onSensorChanged then receives every event, matches
 * event.sensor against the stored Sensor fields, and formats the values into that sensor's views.
 * Accelerometer events also keep a previous reading so they can show per-axis change, and
 * gyroscope events keep the previous timestamp so they can build a rotation quaternion over the
 * time between events. onResume registers the listener again for every stored sensor, and onPause
 * removes it from all of them.
 */
package com.jaldenia.myandroidinfo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The fragment is its own SensorEventListener, so one onSensorChanged handles every registered
 * sensor and must tell them apart by event.sensor. All of its Sensor and TextView fields are set
 * in onCreateView and read by the callbacks, so the callbacks depend on that method having run
 * first.
 */
public class SensorsFragment extends Fragment implements SensorEventListener {

    /**
     * Set in onCreateView(). onResume() and onPause() dereference it, so they must only run after
     * onCreateView() has.
     */
    private SensorManager sensorManager;

    /**
     * Three-element input arrays that the rotation-vector branch passes to
     * SensorManager.getRotationMatrix, together with geomagneticValues below.
     */
    private final float[] gravityValues = new float[3];
    private final float[] geomagneticValues = new float[3];
    /**
     * Row-major 3x3 output of SensorManager.getRotationMatrix; nine floats is the size that method
     * accepts for a matrix without the 4x4 form.
     */
    private final float[] rotationMatrix = new float[9];
    /**
     * Filled by SensorManager.getOrientation from rotationMatrix with azimuth, pitch and roll in
     * that index order.
     */
    private final float[] orientationAngles = new float[3];

    /**
     * Inflates the sensors layout and binds every value view. Then, for each sensor type, it
     * either registers this listener and shows the sensor's name, or writes
     * getString(R.string.notsupported) into the first value view. Returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because a fragment returns its view and the framework adds it to
        // the container itself; attaching here too would add the view twice.
        View v = inflater.inflate(R.layout.activity_sensors, container, false); // References the sensors layout view

        // accelerometer & shake
        accelerometerLabel = (TextView) v.findViewById(R.id.sensors_acc);
        // The Y and Z views here bind the same ids that shakeYText and shakeZText bind later, so
        // the accelerometer rows end up showing the shake deltas written in onSensorChanged.
        accelerometerXText = (TextView) v.findViewById(R.id.textAccX);
        accelerometerYText = (TextView) v.findViewById(R.id.textAccY);
        accelerometerZText = (TextView) v.findViewById(R.id.textAccZ);

        // magnetometer
        magnetometerLabel = (TextView) v.findViewById(R.id.sensors_mgnt);
        magnetometerXText = (TextView) v.findViewById(R.id.textMgntX);
        magnetometerYText = (TextView) v.findViewById(R.id.textMgntY);
        magnetometerZText = (TextView) v.findViewById(R.id.textMgntZ);

        // magnetometer(raw)
        rawMagnetometerLabel = (TextView) v.findViewById(R.id.sensors_mgntraw);
        rawMagnetometerXText = (TextView) v.findViewById(R.id.textMgntRawX);
        rawMagnetometerYText = (TextView) v.findViewById(R.id.textMgntRawY);
        rawMagnetometerZText = (TextView) v.findViewById(R.id.textMgntRawZ);

        // proximity sensor
        proximityLabel = (TextView) v.findViewById(R.id.sensors_proximity);
        // Proximity has one value view, so on a device without the sensor the not-supported text
        // takes the place of the whole reading.
        proximityText = (TextView) v.findViewById(R.id.textProximity);

        // gyroscope
        gyroscopeLabel = (TextView) v.findViewById(R.id.sensors_gyrs);
        // Unlike most sensors, the gyroscope has a single value view, and onSensorChanged writes
        // all three axes into it as one string.
        gyroscopeText = (TextView) v.findViewById(R.id.textGyrsX);

        // gyroscope(raw)
        rawGyroscopeLabel = (TextView) v.findViewById(R.id.sensors_gyrsraw);
        // The raw gyroscope binds three views, but its branch in onSensorChanged writes the whole
        // X/Y/Z string into the X view only.
        rawGyroscopeXText = (TextView) v.findViewById(R.id.textGyrsRawX);
        rawGyroscopeYText = (TextView) v.findViewById(R.id.textGyrsRawY);
        rawGyroscopeZText = (TextView) v.findViewById(R.id.textGyrsRawZ);

        // light sensor
        lightLabel = (TextView) v.findViewById(R.id.sensors_light);
        lightText = (TextView) v.findViewById(R.id.textLight);

        // orientation sensor
        orientationLabel = (TextView) v.findViewById(R.id.sensors_orient);
        orientationXText = (TextView) v.findViewById(R.id.textOrientX);
        orientationYText = (TextView) v.findViewById(R.id.textOrientY);
        orientationZText = (TextView) v.findViewById(R.id.textOrientZ);

        // rotation vector
        rotationVectorLabel = (TextView) v.findViewById(R.id.sensors_rotation);
        rotationVectorXText = (TextView) v.findViewById(R.id.textRotationX);
        rotationVectorYText = (TextView) v.findViewById(R.id.textRotationY);
        rotationVectorZText = (TextView) v.findViewById(R.id.textRotationZ);

        // game rotation vector
        gameRotationVectorLabel = (TextView) v.findViewById(R.id.sensors_rotationgame);
        gameRotationVectorXText = (TextView) v.findViewById(R.id.textRotationGameX);
        gameRotationVectorYText = (TextView) v.findViewById(R.id.textRotationGameY);
        gameRotationVectorZText = (TextView) v.findViewById(R.id.textRotationGameZ);

        // linear acceleration
        linearAccelerationLabel = (TextView) v.findViewById(R.id.sensors_linacc);
        linearAccelerationXText = (TextView) v.findViewById(R.id.textLinAccX);
        linearAccelerationYText = (TextView) v.findViewById(R.id.textLinAccY);
        linearAccelerationZText = (TextView) v.findViewById(R.id.textLinAccZ);

        // gravity sensor
        gravityLabel = (TextView) v.findViewById(R.id.sensors_gravity);
        gravityXText = (TextView) v.findViewById(R.id.textGravityX);
        gravityYText = (TextView) v.findViewById(R.id.textGravityY);
        gravityZText = (TextView) v.findViewById(R.id.textGravityZ);

        // geomagnetic rotation vector
        geoRotationVectorLabel = (TextView) v.findViewById(R.id.sensors_georotation);
        geoRotationVectorXText = (TextView) v.findViewById(R.id.textGeoRotationX);
        geoRotationVectorYText = (TextView) v.findViewById(R.id.textGeoRotationY);
        geoRotationVectorZText = (TextView) v.findViewById(R.id.textGeoRotationZ);

        // step counter
        stepCounterLabel = (TextView) v.findViewById(R.id.sensors_stepcounter);
        stepCounterText = (TextView) v.findViewById(R.id.textStepCounter);

        // ambient temperature sensor
        ambientTemperatureLabel = (TextView) v.findViewById(R.id.sensors_ambienttemperature);
        ambientTemperatureText = (TextView) v.findViewById(R.id.textAmbientTemperature);

        // ambient pressure sensor
        ambientPressureLabel = (TextView) v.findViewById(R.id.sensors_ambientpressure);
        ambientPressureText = (TextView) v.findViewById(R.id.textAmbientPressure);

        // ambient humidity sensor
        ambientHumidityLabel = (TextView) v.findViewById(R.id.sensors_ambienthumidity);
        ambientHumidityText = (TextView) v.findViewById(R.id.textAmbientHumidity);

        // device temperature sensor
        deviceTemperatureLabel = (TextView) v.findViewById(R.id.sensors_devicetemperature);
        deviceTemperatureText = (TextView) v.findViewById(R.id.textDeviceTemperature);

        // shake sensor
        shakeXText = (TextView) v.findViewById(R.id.textAccX);
        // These two lines and the shakeXText line above resolve the same ids as
        // accelerometerXText, YText and ZText, so both sets of fields refer to the same three
        // TextView objects.
        shakeYText = (TextView) v.findViewById(R.id.textAccY);
        shakeZText = (TextView) v.findViewById(R.id.textAccZ);

        // instantiation
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        // Sensors Population into the layout, which is responsible for producing the labels/values

        // Accelerometer
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            // Each block below follows one pattern: look up the default sensor of a type, keep it
            // in a field for onSensorChanged to match against, register at SENSOR_DELAY_NORMAL and
            // show its name. When getDefaultSensor returns null the field stays null, so that
            // type's branch in onSensorChanged never matches a delivered event.
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // onResume registers this sensor again with SENSOR_DELAY_GAME, so the rate set here
            // holds only until the fragment first resumes.
            sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            // The label switches from the layout text to the hardware name only when the sensor
            // exists; in the else branch the label keeps whatever the layout gives it.
            accelerometerLabel.setText(accelerometerSensor.getName());

        } else {
            // Only the X view gets the not-supported text; the Y and Z views keep their layout
            // text.
            accelerometerXText.setText(getString(R.string.notsupported));
        }

        // Magnetometer
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            magnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            magnetometerLabel.setText(magnetometerSensor.getName());

        } else {
            magnetometerXText.setText(getString(R.string.notsupported));
        }

        // Magnetometer(raw)
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) != null) {
            rawMagnetometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);
            sensorManager.registerListener(this, rawMagnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            rawMagnetometerLabel.setText(rawMagnetometerSensor.getName());

        } else {
            rawMagnetometerXText.setText(getString(R.string.notsupported));
        }

        // Proximity Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);

            proximityLabel.setText(proximitySensor.getName());

        } else {
            proximityText.setText(getString(R.string.notsupported));
        }

        // Gyroscope
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null) {
            gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);

            gyroscopeLabel.setText(gyroscopeSensor.getName());

        } else {
            gyroscopeText.setText(getString(R.string.notsupported));
        }

        // Gyroscope(raw)
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) != null) {
            rawGyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
            sensorManager.registerListener(this, rawGyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);

            rawGyroscopeLabel.setText(rawGyroscopeSensor.getName());

        } else {
            rawGyroscopeXText.setText(getString(R.string.notsupported));
        }

        // Light Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

            lightLabel.setText(lightSensor.getName());

        } else {
            lightText.setText(getString(R.string.notsupported));
        }

        // Orientation Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null) {
            orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);

            orientationLabel.setText(orientationSensor.getName());

        } else {
            orientationXText.setText(getString(R.string.notsupported));
        }

        // Rotation Vector Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null) {
            rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);

            rotationVectorLabel.setText(rotationVectorSensor.getName());

        } else {
            rotationVectorXText.setText(getString(R.string.notsupported));
        }

        // Game Rotation Vector Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) != null) {
            gameRotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
            sensorManager.registerListener(this, gameRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);

            gameRotationVectorLabel.setText(gameRotationVectorSensor.getName());

        } else {
            gameRotationVectorXText.setText(getString(R.string.notsupported));
        }

        // Linear Acceleration Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null) {
            linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);

            linearAccelerationLabel.setText(linearAccelerationSensor.getName());

        } else {
            linearAccelerationXText.setText(getString(R.string.notsupported));
        }

        // Gravity Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY) != null) {
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);

            gravityLabel.setText(gravitySensor.getName());

        } else {
            gravityXText.setText(getString(R.string.notsupported));
        }

        // Geomagnetic RV Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR) != null) {
            geoRotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR);
            sensorManager.registerListener(this, geoRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);

            geoRotationVectorLabel.setText(geoRotationVectorSensor.getName());

        } else {
            geoRotationVectorXText.setText(getString(R.string.notsupported));
        }

        // Step Counter Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            // The step counter gets the same single-lookup treatment as the others; its value view
            // shows a float with one decimal place, so a count of 1523 reads as 1523.0.
            stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);

            stepCounterLabel.setText(stepCounterSensor.getName());

        } else {
            stepCounterText.setText(getString(R.string.notsupported));
        }

        // Ambient Temperature Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE) != null) {
            ambientTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
            sensorManager.registerListener(this, ambientTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);

            ambientTemperatureLabel.setText(ambientTemperatureSensor.getName());

        } else {
            ambientTemperatureText.setText(getString(R.string.notsupported));
        }

        // Ambient Pressure Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE) != null) {
            ambientPressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
            sensorManager.registerListener(this, ambientPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);

            ambientPressureLabel.setText(ambientPressureSensor.getName());

        } else {
            ambientPressureText.setText(getString(R.string.notsupported));
        }

        // Ambient Humidity Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY) != null) {
            ambientHumiditySensor = sensorManager.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY);
            sensorManager.registerListener(this, ambientHumiditySensor, SensorManager.SENSOR_DELAY_NORMAL);

            ambientHumidityLabel.setText(ambientHumiditySensor.getName());

        } else {
            ambientHumidityText.setText(getString(R.string.notsupported));
        }

        // Device Temperature Sensor
        if (sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null) {
            deviceTemperatureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_TEMPERATURE);
            sensorManager.registerListener(this, deviceTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);

            deviceTemperatureLabel.setText(deviceTemperatureSensor.getName());

        } else {
            deviceTemperatureText.setText(getString(R.string.notsupported));
        }

        // The returned view is the same one every field above was bound from, so the views stay
        // valid for as long as the fragment keeps this view.
        return v;
    }


    /*============================= SENSOR LISTENERS ===================================================================================*/
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // timestamp of the previous gyroscope event
    private float lastGyroTimestamp = 0.0f;

    // minimum angular speed for normalizing the rotation axis
    private static final double EPSILON = 0.00001;

    // rotational quaternion vector
    private final float[] rotationQuaternion = new float[4];

    /**
     * Dispatches on the identity of event.sensor through one else-if chain, so each event updates
     * the views of exactly one sensor. Every String.format call below omits a Locale and so uses
     * the default one; the decimal separator can therefore be a comma on some devices.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {


        // Compared with == against the Sensor objects stored in onCreateView; a null field never
        // equals a delivered event's sensor, so types the device lacks are skipped.
        if (event.sensor == accelerometerSensor) {

            // For this type values[0..2] are the X, Y and Z axes; they are copied to locals before
            // the baselines below are overwritten.
            float accX = event.values[0];
            float accY = event.values[1];
            float accZ = event.values[2];

            // Initialization
            shakeXText.setText("0.0");
            // These zero strings are replaced at once by the three setText calls below, in the
            // same callback, before any redraw.
            shakeYText.setText("0.0");
            shakeZText.setText("0.0");

            // The deltas are recomputed only after these lines, so the text shows the deltas from
            // the previous accelerometer event, and on the first event it shows the field defaults
            // of 0.00.
            shakeXText.setText("X= " + String.format("%.2f", deltaX) + " m/s²");
            shakeYText.setText("Y= " + String.format("%.2f", deltaY) + " m/s²");
            shakeZText.setText("Z= " + String.format("%.2f", deltaZ) + " m/s²");

            // Detect changes in movement
            deltaX = Math.abs(baselineX - accX);
            // Each delta is the change from the previous reading, which then becomes the baseline
            // for the next event. The first reading is measured from 0.0f.
            deltaY = Math.abs(baselineY - accY);
            // The new reading is stored as the baseline only after all three deltas are taken, so
            // each delta compares against the previous event and not a partly updated one.
            deltaZ = Math.abs(baselineZ - accZ);
            baselineX = accX;
            baselineY = accY;
            baselineZ = accZ;

            // Ignore small changes

            // X-Axis
            if (deltaX < 2.0f) {
                // Each axis has its own threshold check. For example, with a previous X of 9.8 a
                // new reading of 12.3 gives a delta of 2.5, which is kept, while a reading of 10.5
                // gives 0.7, which is zeroed.
                deltaX = 0.0f;
            }
            // Y-Axis
            if (deltaY < 2.0f) {
                deltaY = 0.0f;
            }
            // Z-Axis
            if (deltaZ < 2.0f) {
                deltaZ = 0.0f;
            }
        }

        // Magnetometer
        else if (event.sensor == magnetometerSensor) {
            // grab sensor values from event
            float magX = event.values[0];
            // The three axes are shown with one decimal place; the raw-magnetometer branch below
            // uses the same format for its own views.
            float magY = event.values[1];
            float magZ = event.values[2];

            // magnetometer
            magnetometerXText.setText(String.format("%.1f", magX) + " T");
            magnetometerYText.setText(String.format("%.1f", magY) + " T");
            magnetometerZText.setText(String.format("%.1f", magZ) + " T");

        }

        // Magnetometer(raw values not adjusted)
        else if (event.sensor == rawMagnetometerSensor) {
            // grab sensor values from event
            float magRawX = event.values[0];
            // For the uncalibrated type only values[0..2] are read; any further entries in
            // event.values are ignored here.
            float magRawY = event.values[1];
            float magRawZ = event.values[2];

            // magnetometer
            rawMagnetometerXText.setText(String.format("%.1f", magRawX) + " T");
            rawMagnetometerYText.setText(String.format("%.1f", magRawY) + " T");
            rawMagnetometerZText.setText(String.format("%.1f", magRawZ) + " T");

        }

        // Proximity sensor
        else if (event.sensor == proximitySensor) {
            // grab the proximity in cm
            float proximity = event.values[0];

            // proximity sensor
            proximityText.setText("Bring hand closer than " + String.format("%.1f", proximity) + " cm");
        }

        // Light sensor
        else if (event.sensor == lightSensor) {
            // grab sensor values from event
            float light = event.values[0];

            // light sensor
            lightText.setText(String.format("%.1f", light) + " lux");
        }

        // Gyroscope
        else if (event.sensor == gyroscopeSensor) {

            // This timestep's delta rotation to be multiplied by the current rotation
            // after computing it from the gyro sample data.
            if (lastGyroTimestamp != 0.0f) {
                // Runs only from the second gyroscope event on, because the first event has no
                // earlier timestamp to subtract. SensorEvent.timestamp is in nanoseconds, so the
                // factor 1e-9 gives dT in seconds; two events 20,000,000 ns apart give dT = 0.02.
                final float dT = (event.timestamp - lastGyroTimestamp) * (1.0f / 1000000000.0f);
                // Axis of the rotation sample, not normalized yet.
                float axisX = event.values[0];
                // values[0..2] are angular speeds around X, Y and Z in rad/s; together they form a
                // vector whose direction is the rotation axis.
                float axisY = event.values[1];
                float axisZ = event.values[2];

                // Calculate the angular speed of the sample
                float gyroscopeAngularSpeed = (float) Math.sqrt(axisX * axisX + axisY * axisY + axisZ * axisZ);

                // Normalize the rotation vector if it's big enough to get the axis
                if (gyroscopeAngularSpeed > EPSILON) {
                    // Division makes the axis a unit vector: values (0, 0, 2) give speed 2 and
                    // axis (0, 0, 1). At or below EPSILON the components are left as they are,
                    // which avoids dividing by a near-zero speed.
                    axisX /= gyroscopeAngularSpeed;
                    axisY /= gyroscopeAngularSpeed;
                    axisZ /= gyroscopeAngularSpeed;
                }

                // Integrate around this axis with the angular speed by the timestep
                // in order to get a delta rotation from this sample over the timestep
                // We will convert this axis-angle representation of the delta rotation
                // into a quaternion before turning it into the rotation matrix.
                float thetaOverTwo = gyroscopeAngularSpeed * dT / 2.0f;
                // The half-angle feeds the axis-angle to quaternion formula. Speed 2 rad/s over dT
                // 0.02 s rotates 0.04 rad, so thetaOverTwo is 0.02, sin is about 0.02 and cos
                // about 0.9998.
                float sinThetaOverTwo = (float) Math.sin(thetaOverTwo);
                float cosThetaOverTwo = (float) Math.cos(thetaOverTwo);
                // Layout is x, y, z, w: the vector part is sin(theta/2) times the axis and the
                // scalar cos(theta/2) comes last, which is the order getRotationMatrixFromVector
                // reads. With a unit axis the result is a unit quaternion.
                rotationQuaternion[0] = sinThetaOverTwo * axisX;
                rotationQuaternion[1] = sinThetaOverTwo * axisY;
                rotationQuaternion[2] = sinThetaOverTwo * axisZ;
                rotationQuaternion[3] = cosThetaOverTwo;

                // The displayed values are the axis components after normalization, so above
                // EPSILON they lie between -1 and 1; with values (0, 0, 2) the text shows Z= 1.00.
                gyroscopeText.setText("X= "+ String.format("%.2f", axisX)+ " rad/s" + " Y= "+ String.format("%.2f", axisY)+ " rad/s" + " Z= "+ String.format("%.2f", axisZ)+ " rad/s");
            }
            // Save the sensor event timestamp
            lastGyroTimestamp = event.timestamp;

            SensorManager.getRotationMatrixFromVector(new float[9], rotationQuaternion);
        }

        // Gyroscope(Raw values not adjusted for bias if requested)
        else if (event.sensor == rawGyroscopeSensor) {
            // grab sensor values from event
            float gyroRawX = event.values[0];
            // All three raw axes go into one string in the X view, in the same format as the
            // calibrated gyroscope text.
            float gyroRawY = event.values[1];
            float gyroRawZ = event.values[2];

            // Gyroscope(Raw values not adjusted for bias if requested)
            rawGyroscopeXText.setText("X= "+ String.format("%.2f", gyroRawX)+ " rad/s" + " Y= "+ String.format("%.2f", gyroRawY)+ " rad/s" + " Z= "+ String.format("%.2f", gyroRawZ)+ " rad/s");
        }

        // Orientation Sensor
        else if (event.sensor == orientationSensor) {
            // grab sensor values from event
            float orientAzimuth = event.values[0];
            // For this type values[0..2] are read as azimuth, pitch and roll and shown with a
            // degree sign to two decimal places.
            float orientPitch = event.values[1];
            float orientRoll = event.values[2];

            // gather orientation sensor data
            orientationXText.setText("Azimuth: " + String.format("%.2f", orientAzimuth) + "°");
            orientationYText.setText("Pitch: " + String.format("%.2f", orientPitch) + "°");
            orientationZText.setText("Roll: " + String.format("%.2f", orientRoll) + "°");
        }
        // Rotation Vector Sensor
        else if (event.sensor == rotationVectorSensor) {


            SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, geomagneticValues);
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            // grab sensor values from event
            float rotationVectorX = event.values[0];
            // The displayed X, Y and Z come straight from the event; rotationMatrix and
            // orientationAngles, computed above in the same branch, do not feed into this text.
            float rotationVectorY = event.values[1];
            float rotationVectorZ = event.values[2];

            // gather rotation vector data
            rotationVectorXText.setText("X=" + String.format("%.1f", rotationVectorX));
            rotationVectorYText.setText("Y=" + String.format("%.1f", rotationVectorY));
            rotationVectorZText.setText("Z=" + String.format("%.1f", rotationVectorZ));
        }
        // Game Rotation Vector Sensor
        else if (event.sensor == gameRotationVectorSensor) {
            // grab sensor values from event
            float gameRotVectorX = event.values[0];
            float gameRotVectorY = event.values[1];
            float gameRotVectorZ = event.values[2];

            // Game rotation vector, linear acceleration, gravity and geomagnetic rotation vector
            // branches share this shape: three components, one decimal place, each on its own
            // view.
            gameRotationVectorXText.setText("X=" + String.format("%.1f", gameRotVectorX));
            gameRotationVectorYText.setText("Y=" + String.format("%.1f", gameRotVectorY));
            gameRotationVectorZText.setText("Z=" + String.format("%.1f", gameRotVectorZ));
        }
        // Linear Acceleration Sensor
        else if (event.sensor == linearAccelerationSensor) {
            // grab sensor values from event
            float linAccelX = event.values[0];
            float linAccelY = event.values[1];
            float linAccelZ = event.values[2];

            linearAccelerationXText.setText("X=" + String.format("%.1f", linAccelX));
            linearAccelerationYText.setText("Y=" + String.format("%.1f", linAccelY));
            linearAccelerationZText.setText("Z=" + String.format("%.1f", linAccelZ));
        }
        // Gravity Sensor
        else if (event.sensor == gravitySensor) {
            // grab sensor values from event
            float gravityX = event.values[0];
            float gravityY = event.values[1];
            float gravityZ = event.values[2];

            // gravity sensor
            gravityXText.setText("X=" + String.format("%.1f", gravityX) + " m/s²");
            // Only the gravity rows get a unit suffix; the linear acceleration rows above show
            // bare numbers.
            gravityYText.setText("Y=" + String.format("%.1f", gravityY) + " m/s²");
            gravityZText.setText("Z=" + String.format("%.1f", gravityZ) + " m/s²");
        }
        // Geomagnetic Rotation Vector Sensor
        else if (event.sensor == geoRotationVectorSensor) {
            // grab sensor values from event
            float geoRotValueX = event.values[0];
            float geoRotValueY = event.values[1];
            float geoRotValueZ = event.values[2];

            // gather geomagnetic rotation vector data
            geoRotationVectorXText.setText("X=" + String.format("%.1f", geoRotValueX));
            // The remaining branches below are single-value sensors: each reads values[0] only and
            // writes it with one decimal place and a unit suffix into its one view.
            geoRotationVectorYText.setText("Y=" + String.format("%.1f", geoRotValueY));
            geoRotationVectorZText.setText("Z=" + String.format("%.1f", geoRotValueZ));
        }
        // Step Counter Sensor
        else if (event.sensor == stepCounterSensor) {
            // grab sensor values from event
            float stepCount = event.values[0];

            // step counter sensor
            stepCounterText.setText(String.format("%.1f", stepCount) + " Steps");
        }
        // Ambient Temperature Sensor
        else if (event.sensor == ambientTemperatureSensor) {
            // grab sensor values from event
            float ambientTemperature = event.values[0];

            // ambient temperature sensor
            ambientTemperatureText.setText(String.format("%.1f", ambientTemperature) + " °C");
        }
        // Ambient Pressure Sensor
        else if (event.sensor == ambientPressureSensor) {
            // grab sensor values from event
            float pressure = event.values[0];

            // ambient pressure sensor
            ambientPressureText.setText(String.format("%.1f", pressure) + " hPa");
        }
        // Ambient Humidity Sensor
        else if (event.sensor == ambientHumiditySensor) {
            // grab sensor values from event
            float humidity = event.values[0];

            // ambient humidity sensor
            ambientHumidityText.setText(String.format("%.1f", humidity) + " %");
        }
        // Device Temperature Sensor
        else if (event.sensor == deviceTemperatureSensor) {
            // grab sensor values from event
            float deviceTemperature = event.values[0];

            // device temperature sensor
            deviceTemperatureText.setText(String.format("%.1f", deviceTemperature) + " °C");
        }
    }

    // Instance variables
    private TextView accelerometerLabel;
    /**
     * Bound in onCreateView() and written only from onSensorChanged.
     */
    private TextView accelerometerXText;
    /**
     * Each sensor's views come as a label that shows the sensor name when present, plus one or
     * three value views; all are bound in onCreateView from the layout that method inflates.
     */
    private TextView accelerometerYText;
    private TextView accelerometerZText;
    /**
     * Single view that holds the whole X/Y/Z string for the calibrated gyroscope, as opposed to
     * the per-axis triples of most other sensors.
     */
    private TextView gyroscopeLabel;
    private TextView gyroscopeText;
    private TextView magnetometerLabel;
    private TextView magnetometerXText;
    private TextView magnetometerYText;
    private TextView magnetometerZText;
    private TextView lightLabel;
    private TextView lightText;
    private TextView proximityLabel;
    private TextView proximityText;
    private TextView orientationLabel;
    private TextView orientationXText;
    private TextView orientationYText;
    private TextView orientationZText;
    private TextView rawGyroscopeLabel;
    private TextView rawGyroscopeXText;
    private TextView rawGyroscopeYText;
    private TextView rawGyroscopeZText;
    private TextView rawMagnetometerLabel;
    private TextView rawMagnetometerXText;
    private TextView rawMagnetometerYText;
    private TextView rawMagnetometerZText;
    private TextView rotationVectorLabel;
    private TextView rotationVectorXText;
    private TextView rotationVectorYText;
    private TextView rotationVectorZText;
    private TextView gameRotationVectorLabel;
    private TextView gameRotationVectorXText;
    private TextView gameRotationVectorYText;
    private TextView gameRotationVectorZText;
    private TextView linearAccelerationLabel;
    private TextView linearAccelerationXText;
    private TextView linearAccelerationYText;
    private TextView linearAccelerationZText;
    private TextView gravityLabel;
    private TextView gravityXText;
    private TextView gravityYText;
    private TextView gravityZText;
    private TextView geoRotationVectorLabel;
    private TextView geoRotationVectorXText;
    private TextView geoRotationVectorYText;
    private TextView geoRotationVectorZText;
    /**
     * Step counter, ambient temperature, pressure, humidity and device temperature each have one
     * label and one value view, matching their single-value branches.
     */
    private TextView stepCounterLabel;
    private TextView stepCounterText;
    private TextView ambientTemperatureLabel;
    private TextView ambientTemperatureText;
    private TextView ambientPressureLabel;
    private TextView ambientPressureText;
    private TextView ambientHumidityLabel;
    private TextView ambientHumidityText;
    private TextView deviceTemperatureLabel;
    private TextView deviceTemperatureText;
    // sensors instantiation
    private Sensor accelerometerSensor;
    /**
     * Each field is either null, when the device has no default sensor of that type, or the object
     * that onSensorChanged compares against event.sensor.
     */
    private Sensor orientationSensor;
    private Sensor magnetometerSensor;
    private Sensor lightSensor;
    private Sensor rotationVectorSensor;
    private Sensor proximitySensor;
    private Sensor gyroscopeSensor;
    private Sensor rawGyroscopeSensor;
    private Sensor rawMagnetometerSensor;
    private Sensor gameRotationVectorSensor;
    private Sensor linearAccelerationSensor;
    private Sensor gravitySensor;
    private Sensor geoRotationVectorSensor;
    private Sensor stepCounterSensor;
    private Sensor ambientTemperatureSensor;
    private Sensor ambientPressureSensor;
    private Sensor ambientHumiditySensor;
    private Sensor deviceTemperatureSensor;
    // shake Sensor variables
    private TextView shakeXText;
    /**
     * Same TextView objects as accelerometerYText and accelerometerZText, bound from the same ids.
     */
    private TextView shakeYText;
    private TextView shakeZText;
    // baseline values for shake detection
    private float baselineX;
    /**
     * Together with baselineX above, these hold the previous accelerometer reading, 0.0f before
     * the first.
     */
    private float baselineY;
    private float baselineZ;
    private float deltaX = 0; // Change in X-Axis acceleration from baseline.
    /**
     * Like deltaX, zero until the first accelerometer event; each keeps the last value after the
     * 2.0f threshold check, and the next event's text shows it.
     */
    private float deltaY = 0;
    private float deltaZ = 0;

    /**
     * Runs after onCreateView in the fragment lifecycle, so sensorManager and the Sensor fields
     * are already set when these registrations run.
     */
    @Override
    // registers listeners
    public void onResume() {
        // The super call runs first so the Fragment base class finishes its own resume handling
        // before listeners are added.
        super.onResume();

        /* The first parameter is the listener receiving the callbacks,
        *  the second the sensor we're listening to,
        *  the last how often the sensor reports new values. */
        sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        // Every sensor other than the accelerometer comes back at the same SENSOR_DELAY_NORMAL
        // rate that onCreateView used.
        sensorManager.registerListener(this, magnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, rawMagnetometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, rawGyroscopeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gameRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, linearAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, geoRotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, stepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, ambientTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, ambientPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, ambientHumiditySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // The listener list matches the eighteen Sensor fields one to one, so a new sensor type
        // needs a field, a lookup in onCreateView, a branch in onSensorChanged and a line here.
        sensorManager.registerListener(this, deviceTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    // removes the listener
    public void onPause() {
        // The super call comes before unregistering; the one-argument unregisterListener below is
        // needed for the pause to stop events from every sensor this fragment registered.
        super.onPause();
        // The one-argument unregisterListener removes this listener from every sensor at once;
        // onResume() registers them again.
        sensorManager.unregisterListener(this);
    }
}
