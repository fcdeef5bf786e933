package cryptobalance

import com.banking.obsarix.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * The crypto balance screen's state as the balance presenter drives it.
 */
interface CryptoAccountView {
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun onCryptoUserAccountResponse(cryptoUserAccountResponse: CryptoUserAccountResponseModel)
}
