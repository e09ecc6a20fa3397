/*
 * Builds a six-row guide menu for one airport and routes each tap either to an introduction dialog
 * or to another activity that receives the airport code as "currentCity". The airport code and
 * display name live in fields that start from Constants.currentApCode. They are replaced when
 * ChooseAirportActivity returns RESULT_OK with an "AirportCode" extra, and taps after that use the
 * new airport. The title view is kept as a field so that the same result can update it.
 * showIntroduction fetches the text on a worker thread and hands it back through runOnUiThread,
 * with progressDialog shared between the two threads.
 */
package com.belletra.android.assistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belletra.android.R;
import com.belletra.android.common.Constants;
import com.belletra.android.model.Airport;
import com.belletra.android.protocol.AirportIntroductionRequestMessage;
import com.belletra.android.protocol.AirportIntroductionResponseMessage;
import com.belletra.android.utils.AirportUtils;
import com.belletra.android.widget.BaseActivity;

/**
 * 机场指南: guide entries for the current airport (introduction, check-in counters, airlines,
 * transport, airport bus, phone numbers); the airport can be changed with ChooseAirportActivity.
 */
public class AirportGuideActivity extends BaseActivity {

    /**
     * The index of each label is the position that openGuideItem switches on, so reordering these
     * labels changes which screen each row opens.
     */
    private static final String[] GUIDE_ITEMS = { "机场介绍", "值机柜台", "航空公司", "机场交通", "机场大巴", "常用电话" };

    private String airportCode;
    private String airportName;
    private TextView titleName;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.airport_guide_main);

        // When Constants holds no current airport code, the screen falls back to "PEK".
        airportCode = Constants.currentApCode != null ? Constants.currentApCode : "PEK";
        Airport airport = AirportUtils.getAPPortByAPCode(this, airportCode);
        // When AirportUtils finds no Airport for the code, the code itself becomes the title and
        // the name passed on in extras.
        airportName = airport != null ? airport.getApLName() : airportCode;
        titleName = (TextView) findViewById(R.id.airport_guide_titlename);
        titleName.setText(airportName);

        findViewById(R.id.airport_guide_change).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 0 is the only one started here, and onActivityResult does not check
                // it.
                startActivityForResult(new Intent(AirportGuideActivity.this, ChooseAirportActivity.class), 0);
            }
        });

        ListView guideList = (ListView) findViewById(R.id.airport_guide_lv);
        guideList.setAdapter(new ArrayAdapter<String>(this, R.layout.airport_guide_item, R.id.airport_guide_item,
                GUIDE_ITEMS));
        guideList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGuideItem(position);
            }
        });
    }

    // 位置与 GUIDE_ITEMS 的顺序对应
    private void openGuideItem(int position) {
        Intent intent = new Intent();
        switch (position) {
        // Row 0 shows a dialog instead of an activity, so it returns before the shared
        // "currentCity" extra and startActivity.
        case 0:
            showIntroduction();
            return;
        case 1:
            intent.setClass(this, CheckInCounterActivity.class);
            intent.putExtra("airport_name_txt", airportName);
            break;
        case 2:
            intent.setClass(this, AirlineCompanyListActivity.class);
            break;
        // Rows 3 and 4 open the same activity, told apart only by the "flag" extra, which is
        // "Trans" or "Bus".
        case 3:
            intent.setClass(this, AirportTransportActivity.class);
            intent.putExtra("flag", "Trans");
            break;
        case 4:
            intent.setClass(this, AirportTransportActivity.class);
            intent.putExtra("flag", "Bus");
            break;
        // Any position past 4 opens the phone list; with six labels that can only be position 5.
        default:
            intent.setClass(this, AirportOftenPhoneActivity.class);
            intent.putExtra("airport_name_txt", airportName);
            break;
        }
        intent.putExtra("currentCity", airportCode);
        startActivity(intent);
    }

    private void showIntroduction() {
        // The dialog is indeterminate and cancelable; if the user cancels it, the isShowing check
        // below drops the result and no introduction appears.
        progressDialog = ProgressDialog.show(this, "请稍侯", Constants.LOADTIP, true, true);
        new Thread(new Runnable() {
            public void run() {
                String intro = null;
                try {
                    AirportIntroductionRequestMessage request = new AirportIntroductionRequestMessage();
                    request.setRequestType("AirportGuide");
                    request.setArilineCode(airportCode);
                    AirportIntroductionResponseMessage response = new AirportIntroductionResponseMessage();
                    response.parseResponse(request.excute());
                    intro = response.getAirportIntro();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null introduction and an empty one both give the same fallback text.
                final String message = intro != null && !"".equals(intro) ? intro : "暂无该机场的介绍";
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            View introView = View.inflate(AirportGuideActivity.this, R.layout.airport_introduction, null);
                            ((TextView) introView.findViewById(R.id.intro)).setText(message);
                            new AlertDialog.Builder(AirportGuideActivity.this).setTitle(airportName)
                                    .setView(introView).setPositiveButton("确定", null).show();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice, or a result without "AirportCode", keeps the current airport and
        // title.
        if (resultCode == RESULT_OK && data != null && data.getStringExtra("AirportCode") != null) {
            airportCode = data.getStringExtra("AirportCode");
            airportName = data.getStringExtra("nameAirport");
            titleName.setText(airportName);
        }
    }
}
