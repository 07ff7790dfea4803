/*
 * Loads the bundled tips into the database once per tip version and answers tip queries for the
 * game. saveOrUpdateTips parses the raw tips resource through a TipImporter, then deletes the
 * stored tips and inserts the parsed ones. getTips filters by the round counter kept in shared
 * preferences, and isLastTip compares ids with a last tip that is fetched once and cached.
 */
package com.lorremex.crossboss.android.helper;

import android.content.Context;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.config.Version;
import com.lorremex.crossboss.android.db.DBContentProvider;
import com.lorremex.crossboss.android.importer.TipImporter;
import com.lorremex.crossboss.android.importer.impl.TipImporterImpl;
import com.lorremex.crossboss.entity.CrosswordType;
import com.lorremex.crossboss.entity.Tip;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

import timber.log.Timber;

@EBean
public class TipManager {

	@Bean
	SharedPreferenceManager prefs;

	@Bean
	DBContentProvider dbContentProvider;

	@RootContext
	Context context;

	/**
	 * Cached by the first isLastTip call that finds one; a null result is not kept, so the query
	 * runs again next time.
	 */
	private Tip lastTip;

	private TipImporter tipService = new TipImporterImpl();


	/**
	 * The stored version is written only after the delete and the insert both succeed, so any
	 * exception leaves it unchanged and the next call imports again; failures are logged, never
	 * thrown.
	 */
	public void saveOrUpdateTips() {
		try {
			/** COMMENT THIS IF YOU WANT TO UPDATE THE TIPS **/
			if (prefs.getTipVersion().intValue() == Version.TIP) {
				return;
			}

			Timber.i("saveOrUpdateTips");
			InputStream fis = context.getResources().openRawResource(R.raw.tips);
			List<Tip> tips = tipService.getTips(fis);

			dbContentProvider.getTipDao().deleteAll();
			dbContentProvider.getTipDao().createAll(tips);
			prefs.setTipVersion(Version.TIP);
		}
		catch (Exception e) {
			Timber.e(e, "saveOrUpdateTips: FAILURE");
		}
	}

	/**
	 * Returns null when the query throws SQLException.
	 */
	public List<Tip> getTips(int moveNumber, CrosswordType type) {
		List<Tip> tips = null;

		try {
			tips = dbContentProvider.getTipDao().getTipsByMoveAndCrossword(prefs.getRoundCounter(), moveNumber, type);
		}
		catch (SQLException e) {
			Timber.e(e, "%s getTips: FAILURE", "CB_GAME");
		}

		return tips;
	}

	public boolean isLastTip(Tip tip) {
		if (lastTip == null) {
			lastTip = getLastTip();
		}
		return lastTip != null && tip.getId() == lastTip.getId();
	}

	private Tip getLastTip() {
		Tip tip = null;
		try {
			tip = dbContentProvider.getTipDao().getLastTip();
		}
		catch (SQLException e) {
			Timber.e(e, "%s getLastTip: FAILURE", "CB_GAME");
		}
		return tip;
	}

}
