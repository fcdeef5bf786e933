package garretec;

import com.alvetec.rdcframework.model.DepositModel;

import app.deposit.SessionInfo;

import kotlin.jvm.functions.Function1;

public final class AccountSwitchMapper implements Function1 {
    public AccountSwitchMapper(DepositModel model) {
        this.model = model;
    }

    /**
     * The input may be null; findByMember is then called with a null member.
     */
    @Override
    public Object invoke(Object o) {
        SessionInfo depositAccount = (SessionInfo)o;

        if (model.loggingEnabled) {
            String.format("DepositViewModel: deposit switchMap apply depositAccount.member=%s", depositAccount == null ? "null" : depositAccount.member);
        }

        String depositAccountMember = depositAccount == null ? null : depositAccount.member;
        return model.depositDao.findByMember(depositAccountMember);
    }

    public final DepositModel model;
}
