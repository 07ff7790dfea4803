/*
 * Shows one player's statistics for a chosen region: played, won, tied and lost counts with
 * percentage circles, two 12-bar win-ratio charts, and best score, turn and streak for this month,
 * last month and all time. afterViews takes the stored statistics region, or the main region when
 * none is stored, shows its flag and label, requests statistics and draws at once with zero
 * defaults. playerStatsReceived parses the JSON reply into stats and redraws. The language dialog
 * changes selectedRegion as buttons are tapped; only OK stores it and requests statistics again.
 */
package com.lorremex.crossboss.android.ui.fragments.statistics;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.LanguageHelper;
import com.lorremex.crossboss.android.locale.Language;
import com.lorremex.crossboss.android.locale.Region;
import com.lorremex.crossboss.android.ui.fragments.BaseFragment;
import com.lorremex.crossboss.api.service.StatisticsService;
import com.lorremex.crossboss.entity.PlayerRegionStatistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class StatisticsListFragment extends BaseFragment {

    /**
     * Null until the first reply is parsed; every refresh path uses zeros or empty bars in the
     * meantime.
     */
    PlayerRegionStatistics stats = null;
    /**
     * Indexed 0–11: updateMonthTitles turns 1-based month numbers into indexes by subtracting one.
     */
    String[] months;

    protected StatisticsService statisticsService;

    TextView currentMonth;

    TextView currentMonthScoreMe;

    TextView currentMonthScoreAll;

    TextView currentMonthTurnMe;

    TextView currentMonthTurnAll;

    TextView currentMonthStreakMe;

    TextView currentMonthStreakAll;

    TextView previousMonth;

    TextView prevMonthScoreMe;

    TextView prevMonthScoreAll;

    TextView prevMonthTurnMe;

    TextView prevMonthTurnAll;

    TextView prevMonthStreakMe;

    TextView prevMonthStreakAll;

    TextView allTimeScoreMe;

    TextView allTimeScoreAll;

    TextView allTimeTurnMe;

    TextView allTimeTurnAll;

    TextView allTimeStreakMe;

    TextView allTimeStreakAll;

    BarChart weekChart;

    BarChart monthChart;

    ImageView flagImage;

    TextView languageStatus;

    TextView matchCountText;

    DonutProgress winCircle;
    DonutProgress tieCircle;
    DonutProgress lossCircle;

    TextView wonText;

    TextView drawText;

    TextView lossText;

    /**
     * The dialog changes this as region buttons are checked; only onSelectLanguage stores it in
     * prefs.
     */
    private Region selectedRegion;

    protected void afterViews() {
        selectedRegion = prefs.getStatsRegion();
        if (selectedRegion == null) {
            selectedRegion = prefs.getRegion();
        }
        updateStatLanguage();
        // Sends the language id, not the region; the reply comes back later through
        // playerStatsReceived.
        statisticsService.getRegionStatistics(selectedRegion.getLanguage().getId());

        // Draws zero defaults right away, or the last stats if any, while the request is pending.
        refreshUI();
    }

    void playerStatsReceived(Intent intent) {
        // Reads the JSON reply from the "playerStatistics" extra.
        String stat = intent.getStringExtra("playerStatistics");
        try {
            stats = client.getObjectMapper().readValue(stat, PlayerRegionStatistics.class);
            refreshUI();
        } catch (IOException e) {
            // On a parse failure the error is logged, stats keeps its old value and nothing is
            // redrawn.
            Timber.e(e);
        }
    }

    protected void refreshUI() {
        // The refresh is posted, so it can run after the page has left its activity.
        if (getActivity() == null) {
            return;
        }
        updateMatchCounters();
        // new int[12] gives twelve zero bars, one for each of the twelve colours in setUpChart.
        setUpChart(weekChart, stats != null ? stats.getWinRatioWeekHistory() : new int[12]);
        setUpChart(monthChart, stats != null ? stats.getWinRatioMonthHistory() : new int[12]);
        updateMonthTitles();
        updateTimeResults();
    }

    private void updateTimeResults() {
        // With no stats, the best-result views keep whatever text they had.
        if (stats == null) return;
        if (stats.getCurrentMonthResults() != null) {
            updatePoints(stats.getCurrentMonthResults().get("highestScore"),
                    currentMonthScoreMe, currentMonthScoreAll);
            updatePoints(stats.getCurrentMonthResults().get("mostTurnPoints"),
                    currentMonthTurnMe, currentMonthTurnAll);
            updatePoints(stats.getCurrentMonthResults().get("longestWinStreak"),
                    currentMonthStreakMe, currentMonthStreakAll);
        }

        if (stats.getPreviousMonthResults() != null) {
            updatePoints(stats.getPreviousMonthResults().get("highestScore"),
                    prevMonthScoreMe, prevMonthScoreAll);
            updatePoints(stats.getPreviousMonthResults().get("mostTurnPoints"),
                    prevMonthTurnMe, prevMonthTurnAll);
            updatePoints(stats.getPreviousMonthResults().get("longestWinStreak"),
                    prevMonthStreakMe, prevMonthStreakAll);
        }

        if (stats.getAllTimeResults() != null) {
            updatePoints(stats.getAllTimeResults().get("highestScore"),
                    allTimeScoreMe, allTimeScoreAll);
            updatePoints(stats.getAllTimeResults().get("mostTurnPoints"),
                    allTimeTurnMe, allTimeTurnAll);
            updatePoints(stats.getAllTimeResults().get("longestWinStreak"),
                    allTimeStreakMe, allTimeStreakAll);
        }
    }

    /**
     * Index 0 holds the player's value and index 1 the best over all players. The player's value
     * gets a yellow background only when it is positive and equals the best: [340, 340] is
     * highlighted, while [0, 0] and [120, 340] are plain.
     */
    private void updatePoints(List<Integer> value, TextView me, TextView all) {
        all.setText(String.valueOf(value.get(1)));
        int myValue = value.get(0);
        String myValueStr = String.valueOf(myValue);
        if (myValue > 0 && myValue == value.get(1)) {
            SpannableString spanStr = new SpannableString(myValueStr);
            spanStr.setSpan(new BackgroundColorSpan(getContext().getResources().getColor(R.color.cb_yellow))
                    , 0, myValueStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            me.setText(spanStr);
        } else {
            me.setText(myValueStr);
        }
    }

    private void updateMatchCounters() {
        // Each counter reads its own key from the matchResults map; without stats all show 0.
        matchCountText.setText(getString(R.string.played_matches_d, stats != null ? stats.getMatchesCount() : 0));
        int win = stats != null ? (int) stats.getMatchResults().get("wonCount") : 0;
        int tie = stats != null ? (int) stats.getMatchResults().get("tiedCount") : 0;
        int loss = stats != null ? (int) stats.getMatchResults().get("lostCount") : 0;
        wonText.setText(getString(R.string.d_won, win));
        drawText.setText(getString(R.string.d_draws, tie));
        lossText.setText(getString(R.string.d_losses, loss));

        // The same number sets the circle's progress and its label: a wonPercent of 45 gives
        // progress 45 and the text "45%".
        int winPercent = stats != null ? (int) stats.getMatchResults().get("wonPercent") : 0;
        winCircle.setProgress(winPercent);
        winCircle.setText(winPercent + "%");
        int tiePercent = stats != null ? (int) stats.getMatchResults().get("tiedPercent") : 0;
        tieCircle.setProgress(tiePercent);
        tieCircle.setText(tiePercent + "%");
        int lossPercent = stats != null ? (int) stats.getMatchResults().get("lostPercent") : 0;
        lossCircle.setProgress(lossPercent);
        lossCircle.setText(lossPercent + "%");
    }

    private void updateMonthTitles() {
        int currMonthIndex, prevMonthIndex;
        // Calendar.MONTH is already 0-based, so it indexes months directly; in January, add(-1)
        // wraps to December, index 11.
        if (stats == null) {
            Calendar cal = Calendar.getInstance();
            currMonthIndex = cal.get(Calendar.MONTH);
            cal.add(Calendar.MONTH, -1);
            prevMonthIndex = cal.get(Calendar.MONTH);
        } else {
            // Months from stats are 1-based: a current month of 3 reads months[2].
            currMonthIndex = stats.getCurrentMonth() - 1;
            prevMonthIndex = stats.getPreviousMonth() - 1;
        }

        currentMonth.setText(getResources().getString(R.string.best_current_month, months[currMonthIndex]));
        previousMonth.setText(getResources().getString(R.string.best_previous_month, months[prevMonthIndex]));
    }

    protected void setUpChart(BarChart chart, int[] data) {
        // Clears the old data first, because every refresh rebuilds the chart from scratch.
        chart.clear();

        chart.setDescription(null);

        // no touch
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setAutoScaleMinMaxEnabled(false);

        // if more than 12 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(12);

        chart.setVisibleYRangeMaximum(100, YAxis.AxisDependency.LEFT);

        // no legend
        Legend l = chart.getLegend();
        l.setEnabled(false);

        // Draws a horizontal line at 50 on the 0–100 percent axis, 0.25 dp thick once converted to
        // pixels.
        LimitLine ll = new LimitLine(50f, "");
        ll.setLineColor(Color.BLACK);
        ll.setLineWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.25f, getResources().getDisplayMetrics()));

        // disable dual axis (only use LEFT axis)
        chart.getAxisRight().setEnabled(false);

        // axis range
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setAxisMaximum(100f);
        yAxis.setAxisMinimum(0f);
        // Forces exactly one label on the left axis.
        yAxis.setLabelCount(1, true);
        yAxis.addLimitLine(ll);
        yAxis.setValueFormatter(new PercentFormatter());

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        for (int i = 0; i < data.length; i++) {
            // The bar's x is its index in data and its height is the raw value on the 0–100 axis.
            yVals1.add(new BarEntry(i, (float) data[i]));
        }

        BarDataSet dataSet;

        dataSet = new BarDataSet(yVals1, "");


        int barColor = getResources().getColor(R.color.cb_lt_green);
        // Eleven bars share one colour and the twelfth gets the light colour; with exactly twelve
        // entries, only index 11 is drawn light.
        int[] barColorArray = {barColor, barColor, barColor, barColor, barColor, barColor, barColor, barColor,
                barColor, barColor, barColor, getResources().getColor(R.color.cb_stat_light_color)};
        dataSet.setColors(barColorArray);
        dataSet.setDrawValues(false);

        BarData barData = new BarData(dataSet);

        chart.setData(barData);
        chart.invalidate();
    }

    protected void langButtonClicked() {
        showLangSelection(getActivity(), selectedRegion);
    }

    private Dialog showLangSelection(Context context, Region region) {
        // A new dialog is built on each tap; nothing here keeps a reference to it.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_lang_select);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        AppCompatRadioButton ruRadioButton = dialog.findViewById(R.id.lrb_russian);
        // The Russian option shows only when LanguageHelper reports it available or the current
        // region's language is already Russian.
        if (!LanguageHelper.isRussianAvailable() && region.getLanguage() != Language.RUSSIAN) {
            ruRadioButton.setVisibility(View.GONE);
        } else {
            ruRadioButton.setVisibility(View.VISIBLE);
        }

        final RadioGroup lang = dialog.findViewById(R.id.rg_language);
        final RadioGroup reg = dialog.findViewById(R.id.rg_region);

        // Buttons are found by tag: language buttons carry the language code and region buttons
        // carry the Region constant's name.
        lang.check(lang.findViewWithTag(region.getLanguage().getCode()).getId());
        // setRegion checks the last visible region of the language, so the check on the next line
        // then selects the region actually passed in.
        setRegion(region.getLanguage(), reg);
        reg.check(reg.findViewWithTag(region.name()).getId());
        // The listeners are not attached yet, so the checks above do not change selectedRegion; it
        // is set here directly.
        setSelectedRegion(region);


        // A new language filters the region buttons; setRegion's checks fire the region listener,
        // so selectedRegion becomes the last visible region of that language.
        lang.setOnCheckedChangeListener((group, checkedId) -> {
                    Language lang1 = Language.getByCode(lang.findViewById(checkedId).getTag().toString());
                    setRegion(lang1, reg);
                }
        );

        reg.setOnCheckedChangeListener((group, checkedId) -> {
                    Region reg1 = Region.valueOf(reg.findViewById(checkedId).getTag().toString());
                    setSelectedRegion(reg1);
                }
        );

        final Button ok = dialog.findViewById(R.id.stat_lang_selected);
        // Only OK applies the choice; closing the dialog another way leaves selectedRegion changed
        // but neither stored nor fetched.
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            onSelectLanguage();
        });

        dialog.show();
        return dialog;
    }

    private void setSelectedRegion(Region region) {
        this.selectedRegion = region;
    }

    private void onSelectLanguage() {
        prefs.setStatsRegion(selectedRegion);
        updateStatLanguage();
        statisticsService.getRegionStatistics(selectedRegion.getLanguage().getId());
    }

    private void updateStatLanguage() {
        int flagRes;
        // Any region not listed here gets the Swedish flag.
        switch (selectedRegion) {
            case UK:
                flagRes = R.drawable.ic_flag_united_kingdom;
                break;
            case USA:
                flagRes = R.drawable.ic_flag_united_states;
                break;
            case GERMANY:
                flagRes = R.drawable.ic_flag_germany;
                break;
            case RUSSIA:
                flagRes = R.drawable.ic_flag_russia;
                break;
            default:
                flagRes = R.drawable.ic_flag_sweden;
        }

        flagImage.setImageResource(flagRes);
        languageStatus.setText(getResources().getString(R.string.statistics_for_locale,
                selectedRegion.getLanguage().getUpperCode(), selectedRegion.getUpperCode()));
    }

    private void setRegion(Language language, RadioGroup reg) {
        List<Region> regList = Region.getRegions(language);
        // Each region of the language is shown and checked in turn, so the last visible one ends
        // up checked and each check fires the group's listener. Other regions are removed from
        // layout, except USA, which becomes INVISIBLE and keeps its space.
        for (int i = 0; i < reg.getChildCount(); i++) {
            AppCompatRadioButton
                    rb = (AppCompatRadioButton) reg.getChildAt(i);
            Region currRegion = Region.valueOf(rb.getTag().toString());
            if (regList.contains(currRegion)) {
                rb.setVisibility(View.VISIBLE);
                reg.check(rb.getId());
            } else {
                rb.setVisibility(Region.USA.equals(currRegion) ? View.INVISIBLE : View.GONE);
            }
        }
    }
}
