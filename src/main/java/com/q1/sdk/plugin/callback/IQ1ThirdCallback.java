/*
 * Declares the listener for internal third-party results: a generic code-and-data result, a
 * cancel, and TapTap achievement outcomes, either failure with an id and error or success with a
 * count.
 */
package com.q1.sdk.plugin.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taptap.sdk.achievement.TapTapAchievementResult;

/**
 * 专门处理 Q1 内部第三方的回调
 *
 */
public interface IQ1ThirdCallback {
    void onCallback(int code, @Nullable String data);

    void onCancel();

    void onAchievementFailure(@NonNull String achievementId, int exceptionCode, @NonNull String exceptionDescription);

    void onAchievementSuccess(int taptapAchievementCount, @Nullable TapTapAchievementResult tapTapAchievement);
}
