/*
 * Swaps the scanner's layout for R.layout.capture, whose barcode_view the capture logic then
 * drives.
 */
package com.talneto;

import com.hyundai.cctv.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner that the super-password tab starts through IntentIntegrator; the scan goes back
 * to the caller as the activity result.
 */
public class CustomCaptureActivity extends CaptureActivity {
	@Override
	protected DecoratedBarcodeView initializeContent() {
		setContentView(R.layout.capture);
		return (DecoratedBarcodeView) findViewById(R.id.barcode_view);
	}
}
