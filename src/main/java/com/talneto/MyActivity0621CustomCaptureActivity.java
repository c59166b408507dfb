package com.talneto;

import com.hyundai.cctv.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The QR scanner that the super-password tab starts through IntentIntegrator; the scan goes back
 * to the caller as the activity result.
 */
public class MyActivity0621CustomCaptureActivity extends CaptureActivity {
	@Override
	protected DecoratedBarcodeView initializeContent() {
		setContentView(R.layout.mylayout0621capture);
		return (DecoratedBarcodeView) findViewById(R.id.myid0621barcode_view);
	}
}
