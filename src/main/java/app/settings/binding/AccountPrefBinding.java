/*
 * Holds the views of one account preference row, filled once through the constructor; it looks
 * nothing up itself.
 */
package app.settings.binding;

import android.widget.TextView;

import com.banking.settings.accountpreferences.views.AccountPreferencesItemLayout;
import com.banking.settings.accountpreferences.views.DragAccountImageView;
import com.banking.settings.accountpreferences.views.ShowHideAccountImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Views of one account preference row.
 */
public final class AccountPrefBinding {
  public final AccountPreferencesItemLayout root;

  public final AccountPreferencesItemLayout container;

  public final DragAccountImageView dragIcon;

  public final TextView nameAndNumber;

  public final TextInputEditText nickname;

  public final TextInputLayout nicknameLayout;

  public final ShowHideAccountImageView showHide;

  /** The nickname field (name used by the row's view holder). */
  public final TextInputEditText accountNickname;

  /** The nickname field's layout (name used by the row's view holder). */
  public final TextInputLayout accountNicknameInputLayout;

  /**
   * Stores each reference exactly as given and checks none, so a null argument stays null.
   */
  public AccountPrefBinding(AccountPreferencesItemLayout root, AccountPreferencesItemLayout container,
      DragAccountImageView dragIcon, TextView nameAndNumber, TextInputEditText nickname,
      TextInputLayout nicknameLayout, ShowHideAccountImageView showHide) {
    this.root = root;
    this.container = container;
    this.dragIcon = dragIcon;
    this.nameAndNumber = nameAndNumber;
    this.nickname = nickname;
    this.nicknameLayout = nicknameLayout;
    this.showHide = showHide;
    // The two alias fields point at the same objects as nickname and nicknameLayout, so code using
    // either name works on the same field and the same layout.
    this.accountNickname = nickname;
    this.accountNicknameInputLayout = nicknameLayout;
  }
}
