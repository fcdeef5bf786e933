/*
 * switchMap function for DepositViewModel.getItems: turns the selected session into the
 * item-history LiveData for its member. A null session queries with a null member. Unlike
 * AccountSwitchMapper, the list is emitted whether or not a deposit exists.
 */
package garretec;

import com.alvetec.rdcframework.model.DepositModel;

import app.deposit.SessionInfo;

import kotlin.jvm.functions.Function1;

public final class ItemsSwitchMapper implements Function1 {
    public ItemsSwitchMapper(DepositModel model) {
        this.model = model;
    }

    @Override
    public Object invoke(Object o) {
        SessionInfo depositAccount = (SessionInfo)o;
        
        if(model.loggingEnabled) {
            String.format("DepositViewModel: depositIItems switchMap apply depositAccount.member=%s", depositAccount == null ? "null" : depositAccount.member);
        }
        
        String depositAccountMember = depositAccount == null ? null : depositAccount.member;
        return model.itemDao.loadHistory(depositAccountMember);
    }
    
    public final DepositModel model;
}
