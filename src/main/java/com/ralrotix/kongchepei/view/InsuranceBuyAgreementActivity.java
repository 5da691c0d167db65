/*
 * Shows the terms for one of five insurance kinds and reports to the caller whether the user
 * agreed. onCreate reads the "type" and "insuranceAgreementConfirm" extras, then loadAgreement
 * picks a title string, a detail string and a raw text file for that type, and shows the file's
 * UTF-8 text in the main text view. onOkClicked returns RESULT_OK only while the agree checkbox is
 * ticked, and the return button returns RESULT_CANCELED. onDetailClicked opens
 * RegisterAgreementActivity with the same type number.
 */
package com.ralrotix.kongchepei.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrotix.kongchepei.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class InsuranceBuyAgreementActivity extends com.ralrotix.kongchepei.view.BaseActivity  {

    private CheckBox agreeCheckBox = null;
    private Button agreeButton = null;
    private int insuranceType;
    /**
     * Comes from the "insuranceAgreementConfirm" extra, default true; when false, loadAgreement
     * hides the agree_to_buy block.
     */
    private boolean agreementConfirm = true;
    private int fullTextResId;
    private int detailResId;
    private int descriptionResId;

    /**
     * Must run after setContentView, because every view it touches is looked up here. A type
     * outside 1 to 5 matches no branch and leaves the three resource ids at their previous values,
     * which are 0 on the first call.
     */
    private void loadAgreement(boolean needPermission) {
        pulldownMenu.setVisibility(View.INVISIBLE);
        pageTitle.setVisibility(View.VISIBLE);
        if (!agreementConfirm) {
            this.findViewById(R.id.agree_to_buy).setVisibility(View.GONE);
        }

        // Types 3 to 5 use one string for both the page title and the detail text.
        if (insuranceType == 1) {
            fullTextResId = R.string.freight_lost_insurance_full_text;
            detailResId = R.string.detail_freight_lost_insurance;
            descriptionResId = R.raw.insurance_freight_lost_description;
        } else if (insuranceType == 2) {
            fullTextResId = R.string.freight_damage_insurance_full_text;
            detailResId = R.string.detail_freight_damage_insurance;
            descriptionResId = R.raw.insurance_freight_description;
        }else if (insuranceType == 3) {
            fullTextResId = R.string.pay_item_insurance_fruit;
            detailResId = R.string.pay_item_insurance_fruit;
            descriptionResId = R.raw.insurance_freight_fruit_description;
        }else if (insuranceType == 4) {
            fullTextResId = R.string.pay_item_insurance_driver;
            detailResId = R.string.pay_item_insurance_driver;
            descriptionResId = R.raw.insurance_driver_description;
        }else if (insuranceType == 5) {
            fullTextResId = R.string.pay_item_insurance_carrier_duty;
            detailResId = R.string.pay_item_insurance_carrier_duty;
            descriptionResId = R.raw.insurance_carrier_duty_description;
        }
        pageTitle.setText(fullTextResId);

        agreeCheckBox = (CheckBox)findViewById(R.id.agree_cb);
        agreeButton = (Button)findViewById(R.id.agree_btn);

        // The listener is registered before the setChecked(true) at the end, so that final call
        // reaches it whenever it changes the box's state.
        agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));

        InputStream is = getResources().openRawResource(descriptionResId);

        BufferedReader br = null;

        StringBuilder contentbuilder = new StringBuilder();
        try {
            // readLine drops each line ending and the loop appends "\n" in its place. Three lines
            // "a", "b", "c" become "a\nb\nc\n", and "\r\n" endings come out as "\n".
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = br.readLine()) != null) {
                contentbuilder.append(line);
                contentbuilder.append("\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The reader and the raw stream are closed after reading; a failure to close is only
        // logged.
        try {
            br.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        TextView text = (TextView)findViewById(R.id.text);
        if (text != null && contentbuilder != null) {
            text.setText(contentbuilder.toString());
        }

        TextView agreementText = (TextView)findViewById(R.id.agreement_detail);
        agreementText.setText(detailResId);
        // Every load enables the button and ticks the box, so agreeing is the default state.
        agreeButton.setEnabled(true);
        agreeCheckBox.setChecked(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_buy);

        // A missing extra falls back to type 1.
        insuranceType = this.getIntent().getIntExtra("type", 1);
        agreementConfirm = this.getIntent().getBooleanExtra("insuranceAgreementConfirm", true);

        loadAgreement(false);
    }

    public void onDetailClicked(View view) {
        Intent intent = new Intent(this, RegisterAgreementActivity.class);
        if (insuranceType == 1) {
            intent.putExtra("type", 1);
        } else if (insuranceType == 2) {
            intent.putExtra("type", 2);
        }else if (insuranceType == 3) {
            intent.putExtra("type", 3);
        }else if (insuranceType == 4) {
            intent.putExtra("type", 4);
        }else if (insuranceType == 5) {
            intent.putExtra("type", 5);
        }
        startActivity(intent);
    }

    /**
     * No data intent is returned, so the caller sees only OK or CANCELED.
     */
    public void onOkClicked(View view) {
        if (agreeCheckBox.isChecked()) {
            this.setResult(RESULT_OK, null);
        } else {
            this.setResult(RESULT_CANCELED, null);
        }
        this.finish();
    }

    @Override
    public void returnButtonEvent() {
        // The cancel result is set before the base class's return handling runs.
        this.setResult(RESULT_CANCELED);
        super.returnButtonEvent();
    }
}
