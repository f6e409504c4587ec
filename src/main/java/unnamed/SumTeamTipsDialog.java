/*
 * Dialog that fills its layout from a SumTeamTipsInfo in onCreate and closes on its one button.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.team.entities.SumTeamTipsInfo;

/** Explains the team summary's counts: the server's title and text, closed with one button. */
public class SumTeamTipsDialog extends BaseDialog {
    private final SumTeamTipsInfo tipsInfo;

    /**
     * Keeps the info for onCreate, which reads it when the dialog is first shown.
     */
    public SumTeamTipsDialog(Activity context, SumTeamTipsInfo tipsInfo) {
        super(context);
        this.tipsInfo = tipsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sum_team_tips);
        TextView titleText = findViewById(R.id.tv_title);
        // An empty or null title keeps the layout's own title text, while the content is set even
        // when empty.
        if (!TextUtils.isEmpty(tipsInfo.title)) {
            titleText.setText(tipsInfo.title);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(tipsInfo.content);
        // The only button closes the dialog and does nothing else.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
