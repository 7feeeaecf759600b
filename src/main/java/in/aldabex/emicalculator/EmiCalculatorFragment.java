/*
 * Shows an instalment calculator: three thumb-labelled sliders set loan amount, annual interest
 * rate and tenure, and a spinner picks monthly, quarterly or half-yearly payment. Each slider
 * listener snaps its raw progress to allowed steps, updates the thumb label, copies the value into
 * a shared float field and calls calculateEmi. calculateEmi reads those fields and the spinner
 * position and writes the rounded instalment into the result view. The spinner listener also
 * adjusts tenure and recalculates. The share icon builds a text message from the current progress
 * values, the selected frequency and the shown instalment, and hands it to AppUtils.shareText.
 * onCreateView applies the default progress values only after every listener is attached.
 */
package in.aldabex.emicalculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import in.aldabex.R;
import in.aldabex.common.helpers.AppUtils;
import in.aldabex.customWidget.ThumbTextSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EmiCalculatorFragment extends Fragment {
    private ThumbTextSeekBar loanAmountSeekBar;
    private ThumbTextSeekBar interestRateSeekBar;
    private ThumbTextSeekBar tenureSeekBar;
    private List<String> paymentFrequencies;
    private TextView emiValueView;
    private TextView headingView;
    private ImageView shareIcon;
    private Spinner frequencySpinner;
    /**
     * Inputs read by calculateEmi; each slider listener overwrites only its own field, and all
     * three stay 0 until a listener has run.
     */
    float loanAmount = 0;
    float interestRate = 0;
    /**
     * Counted as months: calculateEmi pairs it with a monthly rate and uses it directly as the
     * number of periods.
     */
    float tenure = 0;
    private View rootView;
    private String tag = EmiCalculatorFragment.class.getSimpleName();
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_emi_calculator, container, false);

        headingView = rootView.findViewById(R.id.toolbarHeading);
        shareIcon = rootView.findViewById(R.id.ivShare);
        emiValueView = rootView.findViewById(R.id.monthlyEmiValue);
        frequencySpinner = rootView.findViewById(R.id.monthlyEmiSpinner);
        loanAmountSeekBar = rootView.findViewById(R.id.loanAmountSeekBar);
        interestRateSeekBar = rootView.findViewById(R.id.interestRateSeekBar);
        tenureSeekBar = rootView.findViewById(R.id.tenureSeekBar);


        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read straight from the underlying seek bars, so the amount goes into the message
                // without the currency format used on the thumb.
                String loan_amount_value = String.valueOf(loanAmountSeekBar.getSeekBar().getProgress());
                String interest_rate_value = String.valueOf(interestRateSeekBar.getSeekBar().getProgress());
                String tenure_value = String.valueOf(tenureSeekBar.getSeekBar().getProgress());
                String emi_category_value = String.valueOf(frequencySpinner.getSelectedItem());
                String calculated_emi_value = String.valueOf(emiValueView.getText().toString());

                // Each part below goes on its own line; if a part is empty, a toast says what to
                // select and the share is abandoned without sending anything.
                String shareMessage = getContext().getResources().getString(R.string.emi_calculator_share_message) + "\n\n";

                if (!TextUtils.isEmpty(loan_amount_value)) {
                    shareMessage += getContext().getResources().getString(R.string.loan_amount) + ": " + loan_amount_value + "\n";
                } else {
                    Toast.makeText(getContext(), R.string.select_loan_amount, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(interest_rate_value)) {
                    shareMessage += getContext().getResources().getString(R.string.interest_rate) + ": " + interest_rate_value + "%" + "\n";
                } else {
                    Toast.makeText(getContext(), R.string.select_loan_interest, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!TextUtils.isEmpty(tenure_value)) {
                    shareMessage += getContext().getResources().getString(R.string.tenure) + ": " + tenure_value + "\n";
                } else {
                    Toast.makeText(getContext(), R.string.select_loan_tenure, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The last line needs both the frequency label and the shown instalment, giving a
                // line such as the frequency name, a colon and the displayed amount.
                if (!TextUtils.isEmpty(emi_category_value) && !TextUtils.isEmpty(calculated_emi_value)) {
                    shareMessage += emi_category_value + ": " + calculated_emi_value + "\n";
                } else {
                    Toast.makeText(getContext(), R.string.select_loan_emi_type, Toast.LENGTH_SHORT).show();
                    return;
                }

                AppUtils.shareText("" + getContext().getResources().getString(R.string.emi_calculator_share), String.valueOf(shareMessage), getContext());

            }
        });

        headingView.setText(getString(R.string.emi_calculator));
        // Upper limits are 1,000,000 for amount, 24 percent for rate and 48 months for tenure; the
        // listeners below raise the lower ends to 100,000, 1 and 12.
        loanAmountSeekBar.getSeekBar().setMax(1000000);
        interestRateSeekBar.getSeekBar().setMax(24);
        tenureSeekBar.getSeekBar().setMax(48);
        paymentFrequencies = new ArrayList<>();
        // Order matters: the spinner listener and calculateEmi pick their behaviour by position, 0
        // monthly, 1 quarterly, 2 half-yearly.
        paymentFrequencies.add(getString(R.string.Monthly));
        paymentFrequencies.add(getString(R.string.Quarterly));
        paymentFrequencies.add(getString(R.string.Half_Yearly));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, paymentFrequencies);

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frequencySpinner.setAdapter(dataAdapter);
        frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextSize(14);

                if (i == 0) {
                    int value2 = Math.round(tenureSeekBar.getSeekBar().getProgress() / 1) * 1;
                    if (value2 < 13 || value2 % 3 != 0) {
                        value2 = 12;
                    }
                }
                // For quarterly and half-yearly, a tenure below 13 or not a multiple of 3 is reset
                // to 12 before recomputing; e.g. 20 becomes 12 while 24 is kept.
                if (i == 1) {
                    int value3 = Math.round(tenureSeekBar.getSeekBar().getProgress() / 1) * 1;
                    if (value3 < 13 || value3 % 3 != 0) {
                        value3 = 12;
                    }
                    tenureSeekBar.getSeekBar().setProgress(value3);
                }

                if (i == 2) {
                    int value4 = Math.round(tenureSeekBar.getSeekBar().getProgress() / 1) * 1;
                    if (value4 < 13 || value4 % 3 != 0) {
                        value4 = 12;
                    }
                    tenureSeekBar.getSeekBar().setProgress(value4);
                }
                calculateEmi();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
        // Computes once right after the spinner is set up, using whatever the input fields hold at
        // this point.
        calculateEmi();

        loanAmountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division then multiplication rounds down to a multiple of 10,000, e.g.
                // 123,456 becomes 120,000; anything under 100,000, such as 54,321, is raised to
                // 100,000.
                int value = progress / 10000;
                value = value * 10000;
                if (value < 100000) {
                    value = 100000;
                }
                int amount = value;
                loanAmountSeekBar.setThumbText(String.format(getString(R.string.rupees_icon), String.valueOf(String.valueOf(amount))));
                loanAmountSeekBar.setProgress(amount);
                // Reads the bar again instead of using amount, so the stored value is whatever
                // progress the bar holds after the call above.
                loanAmount = seekBar.getProgress();
                calculateEmi();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) { }
        });


        interestRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Keeps the rate at 1 percent or more; a zero rate would make calculateEmi divide
                // zero by zero.
                if (seekBar.getProgress() <= 0) {
                    interestRateSeekBar.setProgress(1);
                }
                interestRateSeekBar.setThumbText(String.valueOf(seekBar.getProgress()) + " %");
                interestRate = seekBar.getProgress();
                calculateEmi();
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        tenureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The branch is chosen by comparing the selected label with the localized strings;
                // all three snap the same way, and if none matches the tenure field is left
                // unchanged.
                if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.Monthly))) {
                    // progress / 3 is already integer division, so the value floors to a multiple
                    // of 3: 20 gives 18, 47 gives 45, and anything below 13 becomes 12.
                    int value2 = Math.round(progress / 3) * 3;
                    if (value2 < 13) {
                        value2 = 12;
                    }
                    int tenureValue = value2;
                    tenureSeekBar.setThumbText(String.valueOf(tenureValue));
                    tenureSeekBar.setProgress(tenureValue);
                    tenure = seekBar.getProgress();
                } else if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.Quarterly))) {
                    int value3 = Math.round(progress / 3) * 3;
                    if (value3 < 13) {
                        value3 = 12;
                    }
                    int tenureValue = value3;
                    tenureSeekBar.setThumbText(String.valueOf(tenureValue));
                    tenureSeekBar.setProgress(tenureValue);
                    tenure = seekBar.getProgress();
                } else if (frequencySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.Half_Yearly))) {
                    int value4 = Math.round(progress / 3) * 3;
                    if (value4 < 13) {
                        value4 = 12;
                    }
                    int tenureValue = value4;
                    tenureSeekBar.setThumbText(String.valueOf(tenureValue));
                    tenureSeekBar.setProgress(tenureValue);
                    tenure = seekBar.getProgress();
                }
                calculateEmi();
            }

            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Defaults of 100,000, 12 percent and 12 months are set after every listener is attached;
        // the thumb labels are then filled from the resulting progress.
        loanAmountSeekBar.getSeekBar().setProgress(100000);
        interestRateSeekBar.getSeekBar().setProgress(12);
        tenureSeekBar.getSeekBar().setProgress(12);
        loanAmountSeekBar.setThumbText(String.format(getString(R.string.rupees_icon), String.valueOf(loanAmountSeekBar.getSeekBar().getProgress())));
        interestRateSeekBar.setThumbText(String.valueOf(interestRateSeekBar.getSeekBar().getProgress()) + " %");
        tenureSeekBar.setThumbText(String.valueOf(tenureSeekBar.getSeekBar().getProgress()));
        return rootView;
    }


    /**
     * Reads the three input fields and the spinner position, so it can be called any time after
     * onCreateView has bound the views.
     */
    @SuppressLint("StringFormatMatches")
    public final void calculateEmi() {
        // monthly rate from the yearly percentage; the instalment is scaled by months per payment period
        double rate = (double) interestRate / (12 * 100);
        // Reducing-balance instalment P*r/(1-(1+r)^-n); e.g. 100,000 at 12 percent for 12 months
        // gives r = 0.01 and about 8884.88 per month.
        double n = (double) tenure;
        double time = n;
        double loan = (double) loanAmount;
        double ansp = loan * rate;
        double ansd = 1.0d - Math.pow(1 / (1 + rate), time);
        double ansf = ansp / ansd;
        double ansFinal = ansf;
        double latestAns = 1.0d;

        // Monthly keeps the monthly figure; quarterly and half-yearly multiply it by 3 and 6, so
        // the example above shows about 26654.64 quarterly or 53309.28 half-yearly.
        if (frequencySpinner.getSelectedItemPosition() == 0) {
            ansFinal = latestAns * ansFinal;
        } else if (frequencySpinner.getSelectedItemPosition() == 1) {
            ansFinal = 3.0d * ansFinal;
        } else if (frequencySpinner.getSelectedItemPosition() == 2) {
            ansFinal = 6.0d * ansFinal;
        }

        new StringBuilder("LoanAmount: ").append(loanAmount).append(" Rate: ").append(rate).append(" Time: ").append(time)
                .append(" EMI: ").append(ansFinal);
        AppUtils.logDebug();

        // Rounds to two decimals by scaling by 100, rounding to the nearest long and dividing
        // back, then formats the result with the currency string.
        emiValueView.setText(String.format(getString(R.string.rupees_icon), Double.valueOf(((double) Math.round(ansFinal * 100.0d)) / 100.0d)));
    }
}
