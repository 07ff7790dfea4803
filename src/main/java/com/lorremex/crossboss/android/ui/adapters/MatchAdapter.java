/*
 * Builds the list row for each Match. getView inflates a new row or reuses a recycled one, then
 * runs a fixed sequence that sets turn styling, the status-specific text and arrow, the opponent
 * avatar and name, the time text and the score. The local player id read from prefs decides whose
 * turn it is, whether a finished match counts as a win and which score comes first. MatchAdapter_
 * assigns prefs and context before rows are bound and runs fetchAvatar and fetchTrialAvatar on a
 * background executor.
 */
package com.lorremex.crossboss.android.ui.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorremex.crossboss.android.R;
import com.lorremex.crossboss.android.helper.SharedPreferenceManager;
import com.lorremex.crossboss.entity.Match;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class MatchAdapter extends BaseMatchAdapter {

    /**
     * Formats a finished match's timestamp as day number and abbreviated month name, using the
     * device's default locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM", Locale.getDefault());

    /**
     * Source of the local player id. It must be assigned before getView runs, because turn,
     * result, score and opponent logic all read it.
     */
    SharedPreferenceManager prefs;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder is stored as the row's tag in createView, so a recycled convertView
        // returns its cached child views without new findViewById lookups.
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = createView(parent, vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Match match = getItem(position);
        // With no Match at this position, the row is returned without any of the binding below.
        if (match == null)
            return convertView;

        // initTurn runs before the status switch so that the text colours set later by
        // initActiveMatch and initFinishedMatch come after setTextAppearance, which would
        // otherwise override a colour defined in the style.
        initTurn(vh, parent.getContext(), match);

        // 0: random invitation, 1: invitation, 2: active, 3-7: finished
        switch (match.getStatus()) {
            case 0:
                initRandomInvitation(vh);
                break;
            case 1:
                initInvitation(vh, match);
                break;
            case 2:
                initActiveMatch(vh, match);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                initFinishedMatch(vh, match);
                break;
        }

        // These three run for every status. initOpponent and setScore make their own status
        // checks, for random invitations and unscored matches respectively.
        initOpponent(vh, match);
        initTime(vh, match);
        setScore(vh, match);

        return convertView;
    }

    /**
     * Inflates the row without attaching it, since the list adds it; parent supplies only the
     * layout parameters. The row is then tagged with the holder and each child view is cached.
     */
    private View createView(ViewGroup parent, ViewHolder vh) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_match_item, parent, false);
        convertView.setTag(vh);
        vh.avatar = convertView.findViewById(R.id.avatar);
        vh.avatar_extra = convertView.findViewById(R.id.avatar_extra);
        vh.playerName = convertView.findViewById(R.id.player_name);
        vh.turn = convertView.findViewById(R.id.turn_text);
        vh.time = convertView.findViewById(R.id.time_text);
        vh.score = convertView.findViewById(R.id.score_text);
        vh.arrow = convertView.findViewById(R.id.arrow_image);
        vh.waitingProgressBar = convertView.findViewById(R.id.waiting_random_progress_bar);
        return convertView;
    }

    /**
     * Resets state left over on a reused row. The turn label is hidden only for status 0, the
     * spinner is hidden here and shown again only by initRandomInvitation, and finished matches
     * get the TurnFinishedItemText style.
     */
    private void initTurn(ViewHolder vh, Context context, Match match) {
        vh.turn.setVisibility(match.getStatus() == 0 ? View.GONE : View.VISIBLE);
        vh.waitingProgressBar.setVisibility(View.GONE);
        if (match.isFinished())
            vh.turn.setTextAppearance(context, R.style.TurnFinishedItemText);
        else
            vh.turn.setTextAppearance(context, R.style.TurnItemText);
    }

    private void initArrowForFinishedMatch(ViewHolder vh) {
        vh.arrow.setBackgroundResource(R.drawable.waiting_circle);
        vh.arrow.setImageResource(R.drawable.ic_arrow_black);
    }

    private void initTime(ViewHolder vh, Match match) {
        if (match.isFinished())
            setFinishedTime(vh, match);
        else
            setTurnTime(vh, match);
    }

    private void setFinishedTime(ViewHolder vh, Match match) {
        vh.time.setText(sdf.format(new Date(match.getTimestamp())));
    }

    /**
     * Picks the row's look by whether the local player is the current player: my_turn with a white
     * arrow on my_turn_circle, otherwise waiting with a black arrow on waiting_circle. The black
     * text colour replaces any green, red or grey left by a recycled finished row.
     */
    private void initActiveMatch(ViewHolder vh, Match match) {
        vh.turn.setVisibility(View.VISIBLE);
        vh.waitingProgressBar.setVisibility(View.GONE);
        boolean my = match.isCurrentPlayer(prefs.getPlayerId());
        vh.turn.setTextColor(context.getResources().getColor(R.color.cb_black));
        vh.turn.setText(my ? R.string.my_turn : R.string.waiting);
        vh.arrow.setBackgroundResource(my ? R.drawable.my_turn_circle : R.drawable.waiting_circle);
        vh.arrow.setImageResource(my ? R.drawable.ic_arrow_white : R.drawable.ic_arrow_black);
    }

    private void initFinishedMatch(ViewHolder vh, Match match) {
        initArrowForFinishedMatch(vh);
        if (match.getStatus() == 5) {
            vh.turn.setText(R.string.tie);
            vh.turn.setTextColor(context.getResources().getColor(R.color.g50));
        } else {

            // index is the local player's slot in the match. A win is status 3 or 7 in slot 0, or
            // status 4 or 6 in slot 1. For example, status 4 with index 0 shows loss in red, while
            // status 6 with index 1 shows win in green.
            int index = match.getPlayerIndex(prefs.getPlayerId());
            boolean win = (match.getStatus() == 7
                    || match.getStatus() == 3) && index == 0
                    || (match.getStatus() == 6
                    || match.getStatus() == 4) && index == 1;
            vh.turn.setText(win ? R.string.win : R.string.loss);
            vh.turn.setTextColor(context.getResources().getColor(win ? R.color.cb_green : R.color.cb_red));
        }
    }

    /**
     * Only finished matches and status 2 get a score. Invitations keep the text that
     * initInvitation or initRandomInvitation put in the score view.
     */
    private void setScore(ViewHolder vh, Match match) {
        if (!(match.isFinished() || match.getStatus() == 2))
            return;

        // Without match data the score is blanked. With data but fewer than two scores, 0 - 0 is
        // shown instead.
        if (match.getData() == null) {
            vh.score.setText("");
        } else {

            if (match.getData().getScores() != null && match.getData().getScores().length >= 2) {
                // The local player's score comes from their own slot and the opponent's from the
                // other slot, shown in green and red. Example: scores {12, 8} with index 1 give
                // myScore 8 and opponentScore 12, displayed as 8 - 12.
                int index = match.getPlayerIndex(prefs.getPlayerId());
                int myScore = match.getData().getScores()[index];
                int opponentScore = match.getData().getScores()[index == 0 ? 1 : 0];

                Spannable spannableScore = new SpannableString(String.valueOf(myScore));
                spannableScore.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cb_green)), 0, String.valueOf(myScore).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vh.score.setText(spannableScore);

                vh.score.append(" - ");

                spannableScore = new SpannableString(String.valueOf(opponentScore));
                spannableScore.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.cb_red)), 0, String.valueOf(opponentScore).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                vh.score.append(spannableScore);
            } else {
                vh.score.setText("0 - 0");
            }
        }
    }

    /**
     * Status 1 loads the opponent's avatar, or the trial avatar if the opponent is a trial player.
     * It shows challenged in the score slot and waiting beside a white arrow on a light grey
     * circle.
     */
    private void initInvitation(ViewHolder vh, Match match) {
        long opponentId = match.getOpponentId(prefs.getPlayerId());
        if (match.isOpponentTrial(prefs.getPlayerId())) {
            fetchTrialAvatar(vh.avatar);
        } else {
            fetchAvatar(opponentId, vh.avatar);
        }

        vh.score.setText(R.string.challenged);
        vh.turn.setVisibility(View.VISIBLE);
        vh.waitingProgressBar.setVisibility(View.GONE);
        vh.arrow.setImageResource(R.drawable.ic_arrow_white);
        vh.turn.setText(R.string.waiting);
        vh.arrow.setBackgroundResource(R.drawable.ltgray_circle);
    }

    /**
     * Status 0 has no opponent yet: the name is hidden, the badge is made INVISIBLE so it keeps
     * its space, and the placeholder avatar from initRandomInvitation stays in place.
     */
    private void initOpponent(ViewHolder vh, Match match) {
        if (match.getStatus() == 0) {
            vh.playerName.setVisibility(View.GONE);
            vh.avatar_extra.setVisibility(View.INVISIBLE);
            return;
        }
        long opponentId = match.getOpponentId(prefs.getPlayerId());

        initOpponentAttributes(vh, match, opponentId);

        if (match.isOpponentTrial(prefs.getPlayerId())) {
            fetchTrialAvatar(vh.avatar);
        } else {
            fetchAvatar(opponentId, vh.avatar);
        }

        vh.playerName.setVisibility(View.VISIBLE);
        String opponentAlias = match.getOpponentAlias(prefs.getPlayerId());
        vh.playerName.setText(opponentAlias);
    }

    /**
     * A random invitation shows a placeholder avatar, looking_for_player at 14sp in the score
     * slot, and the spinner in place of the turn label.
     */
    private void initRandomInvitation(ViewHolder vh) {
        vh.avatar.setImageResource(R.drawable.random_opponent_avatar);
        vh.score.setText(R.string.looking_for_player);
        vh.score.setTextSize(14.0f);
        vh.arrow.setBackgroundResource(R.drawable.ltgray_circle);
        vh.arrow.setImageResource(R.drawable.ic_arrow_white);
        vh.turn.setVisibility(View.GONE);
        vh.waitingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Elapsed time is truncated to whole minutes and shown as minutes below 60, otherwise as whole
     * hours. Example: a timestamp 150 minutes old gives 9000 seconds, then 150 minutes, then d_tim
     * with 150 / 60 = 2.
     */
    private void setTurnTime(ViewHolder vh, Match match) {
        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - match.getTimestamp());
        long elapsedMinutes = TimeUnit.SECONDS.toMinutes(elapsedSeconds);

        vh.time.setText(elapsedMinutes < 60 ? context.getString(R.string.d_min, elapsedMinutes)
                : context.getString(R.string.d_tim, (int) Math.floor(elapsedMinutes / 60)));
    }

    /**
     * A chatMessages entry for the match id takes priority over the friend star. friends.get
     * defaults to false when the opponent is absent, and with neither condition the badge stays
     * INVISIBLE.
     */
    private void initOpponentAttributes(ViewHolder vh, Match match, long opponentId) {
        if (chatMessages.containsKey(match.getId())) {
            vh.avatar_extra.setVisibility(View.VISIBLE);
            vh.avatar_extra.setImageResource(R.drawable.ic_chat);
        } else if (friends.get(opponentId, false)) {
            vh.avatar_extra.setVisibility(View.VISIBLE);
            vh.avatar_extra.setImageResource(R.drawable.ic_star_friend);
        } else {
            vh.avatar_extra.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Child views of one row, looked up once in createView and reused for every later bind of that
     * row.
     */
    static class ViewHolder {
        CircleImageView avatar;
        ImageView avatar_extra;
        TextView playerName;
        TextView turn;
        TextView time;
        TextView score;
        ImageView arrow;
        ProgressBar waitingProgressBar;
    }
}
