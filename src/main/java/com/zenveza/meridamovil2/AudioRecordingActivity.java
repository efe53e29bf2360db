/*
 * Records microphone audio into a fixed MP4 file on external storage and reports RESULT_OK once
 * the user stops. The grabar button calls iniciar, which creates, prepares and starts the recorder
 * and then swaps which button is enabled. The detener button stops and releases that same recorder
 * and closes the activity. The recorder field is the shared state: it is non-null only after a
 * successful start and until a stop or destroy releases it.
 */
package com.zenveza.meridamovil2;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Graba el audio del reporte en content/Audio/reporte.mp4, el archivo que envia guardarReporteWS.
 */
public class AudioRecordingActivity extends AppCompatActivity {

    private MediaRecorder recorder;
    private Button grabar;
    private Button detener;
    private TextView estado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recording);

        estado = (TextView) findViewById(R.id.estado_grabacion);
        grabar = (Button) findViewById(R.id.grabar);
        detener = (Button) findViewById(R.id.detener);
        // Disabled at first so stop cannot be called before iniciar has created and started a
        // recorder; iniciar enables it only after start succeeds.
        detener.setEnabled(false);

        grabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniciar();
            }
        });
        detener.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop must come before release, and a released recorder cannot be reused, so the
                // field is nulled to keep onDestroy from releasing it a second time.
                recorder.stop();
                recorder.release();
                recorder = null;
                // No Intent data is attached; the result only signals that the fixed file was
                // written.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void iniciar() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/content/Audio/");
        if (!dir.exists()) {
            // The mkdirs result is not checked; a failure surfaces later when prepare cannot open
            // the output file.
            dir.mkdirs();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs its setters in this order (source, output format, encoder, output
        // file) before prepare, or it throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Every recording overwrites the same reporte.mp4.
        recorder.setOutputFile(new File(dir, "reporte.mp4").getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
            grabar.setEnabled(false);
            detener.setEnabled(true);
            estado.setText(getString(R.string.audio_grabando));
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, getString(R.string.audio_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Handles the activity closing while still recording; it releases without calling stop.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
