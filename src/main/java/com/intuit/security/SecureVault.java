// Stand-in for the vendor secure-vault library (com.intuit.security), which is not available from a
// public repository. Plain JCA AES under a PIN-derived key: it encrypts nothing it cannot decrypt,
// and it uses no hardware key store (Robolectric has none).
package com.intuit.security;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.intuit.security.SecureVaultException.SecureVaultErrors;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SecureVault {
	public long idleTimeoutSeconds = 0;//A negative timeout value disables the corresponding timeout check
	public long pinTimeoutMinutes = 0;
	public Date lastActivity;
	public final Date pinEntryTime = new Date();

	public vault.VaultAttributes vaultRecord = null;
	
	public Cipher encryptCipher;
	public Cipher decryptCipher;
	public IvParameterSpec ivSpec;
	private SecretKeySpec dataKeySpec;


	/**
	 * <p>Instance method to Open an existing Vault, set timeout values, and access the Vault's encrypted data.</p>
	 * <p><code><strong>OBJECT</strong> = new SecureVault(<strong><em>vName, vPIN, salt</em></strong>)</code></p>
	 * <p><strong><em>vName</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the name of the vault.</p>
	 * <p><strong><em>vPIN</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the PIN used to lock/unlock the vault.</p>	 
	 * <p><strong><em>salt</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the Salt Value.</p>
	 * @throws SecureVaultException If the SecureVault is unable to open the vault.
	 * @see #addEntry
	 * @see #getEntries
	 * @see #isOpen
	 * @see #deleteEntry
	 * @see #checkTimeouts
	 */	
    public SecureVault (String vName, String vPIN, String salt) throws SecureVaultException {
		boolean lock1=false;

		//check if PIN is null
		if (vPIN == null)
			throw new SecureVaultException("SecureVault PIN can not be null", SecureVaultErrors.NO_PIN);

		//check the idle and PIN timeouts
		checkTimeouts();
		
		try {
			vaultRecord = VaultStore.getVaultInfo(vName);
			if (vaultRecord==null) {
				throw new SecureVaultException("Operation failed for vault: "+vName, SecureVaultErrors.NO_DATA_FOUND);
			}
			long vLockThreshold = Long.parseLong(vaultRecord.pinLockCount);
			
			try {
				lock1=vLockThreshold!=-1&&Long.parseLong(vaultRecord.pinFailCount)>=vLockThreshold;//Vault is in a locked state from too many failed PIN attempts
				boolean beforeLockTimeout=false;//Lock timeout has not yet passed since the last failed attempt
				if(lock1){
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date now = new Date(); 
					Date lockTime = dateFormat.parse(vaultRecord.lastPinFail);
					beforeLockTimeout = (now.getTime() - lockTime.getTime())/1000 < Long.parseLong(vaultRecord.pinLockSecs);
					if (!beforeLockTimeout) {
						lock1=false;//Lock timeout has passed
					}
				}
			}
			catch(Exception exc) {
				throw new SecureVaultException(exc.getMessage(), SecureVaultErrors.PIN_LOCKED);
			}
			
			if (SecureVaultUtility.VaultType.valueOf(vaultRecord.vaultType) == SecureVaultUtility.VaultType.TOKENIZER) {
				String recordSumString = vName + vaultRecord.vaultType + vaultRecord.vaultAlgo +
						Boolean.toString(vaultRecord.qcEncrypted) + vaultRecord.idleTimeoutSecs + 
						vaultRecord.pinTimeoutMins + vaultRecord.pinFlags + vaultRecord.pinLockCount + 
						vaultRecord.pinLockSecs + vaultRecord.lastPinFail + vaultRecord.pinFailCount;//MAC over the stored vault record
				boolean verified = false;
				String recordMac = SecureVaultUtility.computeMac(recordSumString);
				if (recordMac != null)
					verified = recordMac.equals(vaultRecord.mac);
				
				if (verified) {
					byte[] dataKey = unwrapKey(vaultRecord, vPIN, (vName+salt).getBytes(), vaultRecord.kdCrypto, vaultRecord.iv);
					
					if (lock1)
						throw new SecureVaultException("SecureVault locked - exceeded maximum password attempts", SecureVaultErrors.PIN_LOCKED);//set PIN locked
					
					if(Long.parseLong(vaultRecord.pinFailCount)>0) {//PIN had previous failed attempts so reset current number of failed attempts to 0. 
						String againstSumString = vaultRecord.vaultId + vaultRecord.vaultType + vaultRecord.vaultAlgo +
								Boolean.toString(vaultRecord.qcEncrypted) + vaultRecord.idleTimeoutSecs + 
								vaultRecord.pinTimeoutMins + vaultRecord.pinFlags + vaultRecord.pinLockCount + vaultRecord.pinLockSecs + vaultRecord.lastPinFail + "0";//Create baseline for MAC
						String macValue = SecureVaultUtility.computeMac(againstSumString);
						VaultStore.updatePinState(vaultRecord.vaultId, "0", vaultRecord.lastPinFail, macValue);
					}
					
					initCiphers(dataKey, SecureVaultUtility.fromHex(vaultRecord.iv), SecureVaultUtility.Algos.valueOf(vaultRecord.vaultAlgo));
					
					idleTimeoutSeconds = new Long(vaultRecord.idleTimeoutSecs);
					pinTimeoutMinutes = new Long(vaultRecord.pinTimeoutMins);
				}
				else {
					idleTimeoutSeconds = 0;
					pinTimeoutMinutes = 0;
					throw new SecureVaultException("MAC verification failed", SecureVaultErrors.MAC_VERIFICATION_FAILED);
				}
			}
			else {
				Cursor cur = VaultStore.database.query(quoteIdentifier(vName), null, null, null, null, null, null);
				
				try {
					cur.getColumnNames();
				}
				finally {
					cur.close();
				}
				
				String recordSumString = vName + vaultRecord.vaultType + vaultRecord.vaultAlgo +
						Boolean.toString(vaultRecord.qcEncrypted) + vaultRecord.idleTimeoutSecs + 
						vaultRecord.pinTimeoutMins + vaultRecord.pinFlags + vaultRecord.pinLockCount + 
						vaultRecord.pinLockSecs + vaultRecord.lastPinFail + vaultRecord.pinFailCount;//MAC over the stored vault record
				boolean verified = false;
				String recordMac = SecureVaultUtility.computeMac(recordSumString);
				if (recordMac != null)
					verified = recordMac.equals(vaultRecord.mac);
				
				if (verified) {
					byte[] dataKey = unwrapKey(vaultRecord, vPIN, (vName+salt).getBytes(), vaultRecord.kdCrypto, vaultRecord.iv);

					if (lock1)
						throw new SecureVaultException("SecureVault locked - exceeded maximum password attempts", SecureVaultErrors.PIN_LOCKED);//set PIN locked
					 
					if(Long.parseLong(vaultRecord.pinFailCount) > 0) {//PIN had previous failed attempts so reset current number of failed attempts to 0. 
						String againstSumString = vaultRecord.vaultId + vaultRecord.vaultType + vaultRecord.vaultAlgo +
								Boolean.toString(vaultRecord.qcEncrypted) + vaultRecord.idleTimeoutSecs + 
								vaultRecord.pinTimeoutMins + vaultRecord.pinFlags + vaultRecord.pinLockCount + vaultRecord.pinLockSecs + vaultRecord.lastPinFail + "0";//Create baseline for MAC
						String macValue = SecureVaultUtility.computeMac(againstSumString);
						VaultStore.updatePinState(vaultRecord.vaultId, "0", vaultRecord.lastPinFail, macValue);
					}
					
					initCiphers(dataKey, SecureVaultUtility.fromHex(vaultRecord.iv), SecureVaultUtility.Algos.valueOf(vaultRecord.vaultAlgo));
					
					idleTimeoutSeconds = new Long(vaultRecord.idleTimeoutSecs);
					pinTimeoutMinutes = new Long(vaultRecord.pinTimeoutMins);
				} else {
					idleTimeoutSeconds = 0;
					pinTimeoutMinutes = 0;
					throw new SecureVaultException("MAC verification failed", SecureVaultErrors.MAC_VERIFICATION_FAILED);
				}
			}
		}
		catch (SecureVaultException pe) {
			idleTimeoutSeconds = 0;
			pinTimeoutMinutes = 0;

			if(lock1 || (vaultRecord!=null&&Long.parseLong(vaultRecord.pinLockCount)!=-1&&Long.parseLong(vaultRecord.pinFailCount)>=Long.parseLong(vaultRecord.pinLockCount)-1)) {
				throw new SecureVaultException("SecureVault locked - exceeded maximum password attempts", SecureVaultErrors.PIN_LOCKED);//set PIN locked
			}
			
			throw new SecureVaultException("Failed to open SecureVault: "+pe.getErrorCode()+"; "+pe.getMessage(), pe.getErrorCode());
		}
    }

    /**
	 * <p>Static method to Create a New Vault holding NAME / VALUE entries, using the default password policy.</p>
	 * <p><code>SecureVault.createVault(vName, vPIN, salt)</code></p>
	 * <p>&nbsp;</p>
	 * <p><strong><em>vName</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the Vault to create.</p>
	 * <p><strong><em>vPIN</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the PIN used to lock/unlock the vault.</p>
	 * <p><strong style="color:RED">Note: PIN must meet the minimum length of the default password policy and may not repeat the same character too often</strong></p>	 
	 * <p><strong><em>salt</em></strong> - A <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing the Salt Value.</p>
	 * @throws SecureVaultException If the PIN is not compliant, the vault already exists, or SecureVault is unable to create the vault.
	 * @see #SecureVault(String, String, String)
	 */	
	public static void createVault (String vName, String vPIN, String salt) throws SecureVaultException {
		if(vPIN==null)
			throw new SecureVaultException("SecureVault PIN can not be null", SecureVaultErrors.NO_PIN);
		
        final String [] columnNames = new String[1];
        final String [] columnValues = new String[1];
        
        columnNames[0] = "NAME";
        columnValues[0] = "VALUE";
        
		boolean compliant = true;
		int specialcount = 0;
		
		vault.PinLockPolicy defPolicy = new vault.PinLockPolicy();
		
		String inPin = vPIN;
		int inPinLen = vPIN.length();

		if (inPinLen < defPolicy.minLength)
			compliant = false;
		else {
			String currPin = "";
			char poschar;
			for (int pos = 0; pos < inPin.length(); pos++) {
				poschar = inPin.charAt(pos);
				if (!(poschar>=48&&poschar<=57||poschar>=97&&poschar<=122||poschar>=65&&poschar<=90)) {
					specialcount++;
				}
				if (defPolicy.maxRepeatedChars > 0 && pos > defPolicy.maxRepeatedChars) {
					boolean allMatch = true;
					int compareTo = 1;
					while (compareTo <= defPolicy.maxRepeatedChars + 1 && allMatch) {
						currPin = inPin.substring(pos - compareTo);
						if (currPin.charAt(0) != poschar)
							allMatch = false;
						compareTo++;
					}
					if (allMatch) {
						compliant = false;
						break;
					}
				}
			}
			if (specialcount < 0)
				compliant = false;
		}
		
		if (!compliant)
			throw new SecureVaultException("SecureVault password does not meet minimum password strength requirements", SecureVaultErrors.NON_COMPLIANT_PIN);
		else {
			//check if vault already exists
			final SecureVaultErrors checkStatus = VaultStore.checkVaultStatus(vName);
			
			if(checkStatus!=SecureVaultErrors.NO_DATA_FOUND && checkStatus!=SecureVaultErrors.NONE)
				throw new SecureVaultException("Error checking existence of "+vName, checkStatus);
			
			if(checkStatus==SecureVaultErrors.NONE)
				throw new SecureVaultException(vName + " already exists", SecureVaultErrors.VAULT_ALREADY_EXISTS);
				
			for(int i=0; i<columnNames.length; i++) {
				if(columnNames[i].startsWith("__"))
					throw new SecureVaultException("Query column name can not start with __", SecureVaultErrors.DB_ERROR);
			}
			
			final SecretKeySpec key = SecureVaultUtility.deriveKey(vPIN, (vName+salt).getBytes());
			if (key==null)//the key was not derived
				throw new SecureVaultException("Query column name can not start with __", SecureVaultErrors.DB_ERROR);
			
			byte[] iv = null;
			
			try {
				SecureRandom sRandom = null;
				sRandom = SecureRandom.getInstance("SHA1PRNG");
				iv = new byte[16];
				sRandom.nextBytes(iv);
			}
			catch (Exception exc) {
				iv = null;
			}
			
			if (iv == null)
				throw new SecureVaultException("Failed to generate IV", SecureVaultErrors.KEY_GEN_ERROR);
			
			byte[] secretKey=null;
			
			try {
				secretKey = wrapKey(key, iv);
			}
			catch(SecureVaultException gckExc) {
				throw gckExc;
			}

			DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = new Date();				
	    	String vLockTime = "-1";
			String vNamePlusDefaultPolicy = vName + "NAME_VALUE_PAIRAES128" + Boolean.toString(false) + new Long(-1).toString() + new Long(-1).toString() + defPolicy.toPolicyString() + new Integer(defPolicy.maxFailedAttempts).toString() + new Integer(defPolicy.lockTimeoutSeconds).toString() + dateFormat1.format(date1) + vLockTime;
			String macValue = SecureVaultUtility.computeMac(vNamePlusDefaultPolicy);
			
			if (macValue == null)
				return;
			
	        String [] columnNames2 = new String[1*2];            
	        for (int cCount=0; cCount<1;cCount++) {
	            columnNames2[cCount]=columnNames[cCount];
	        }
	        for (int cCount=0; cCount<1;cCount++) {
	            columnNames2[cCount+1]="__"+columnValues[cCount];
	        }
        	String validationStamp = dateFormat1.format(date1);
		    String IVstring = SecureVaultUtility.toHex(iv); 
		    String keyString = SecureVaultUtility.toHex(secretKey);
	        
	        SQLiteDatabase mDb = VaultStore.database;
        	
	        if (mDb==null)
	            return;
	            
	        mDb.beginTransaction();
	        
	        try {
	            String query = "CREATE TABLE " + quoteIdentifier(vName) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT";
	                    
	            for (int i=0;i<2;i++) {
	                query += (", " + columnNames2[i] + " TEXT");
	            }
	
	            query = query + ");";
	            
	            VaultStore.database.execSQL(query);
	            
	        	if (VaultStore.insertVault(vName,validationStamp,IVstring,keyString,-1,-1,defPolicy,macValue)<0) {
		            VaultStore.database.endTransaction();
			        throw new SecureVaultException("Failed to create the vault", SecureVaultErrors.VAULT_CREATION_FAILED);
	
	        	}
	        } 
	        catch (SecureVaultException sve) {
	            throw sve;
	        }
	        catch (Exception exc) {
	            VaultStore.database.endTransaction();
	            throw new SecureVaultException("Failed to create the vault", exc, SecureVaultErrors.VAULT_CREATION_FAILED);
	        }
	        
	        VaultStore.database.setTransactionSuccessful();
	        VaultStore.database.endTransaction();
		}
    }

	private static String quoteIdentifier(String name) {
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}
    
	public static byte[] wrapKey(SecretKeySpec key, byte[] iv) throws SecureVaultException {
		byte[] secretKey=null;
		//the data key is generated for the default algorithm, which takes a 16-byte key
		int keyLength = 16;
		
		Cipher c;
		
		try {
		    SecureRandom sRandom = null;
		    sRandom = SecureRandom.getInstance("SHA1PRNG");
            secretKey = new byte[keyLength];
            sRandom.nextBytes(secretKey);
		}
		catch (Exception exc) {
			secretKey = null;
		}

		String secretKeyStr = SecureVaultUtility.toHex(secretKey);
		
		try {
			c = Cipher.getInstance("AES/CBC/ISO10126Padding");
			c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			secretKey = c.doFinal(secretKeyStr.getBytes());
		}
		catch(Exception exc) {
			throw new SecureVaultException("Key generation failed: "+exc.getMessage(), exc, SecureVaultErrors.KEY_GEN_ERROR);
		}
		
		return secretKey;
	}
    
	public static byte[] unwrapKey(vault.VaultAttributes stubcon, String PIN, byte[] xPIN, String encrKey, String ivVal) throws SecureVaultException {//A failed PIN attempt is recorded through VaultStore.updatePinState
		try {
			SecretKeySpec pinSpec = SecureVaultUtility.deriveKey(PIN, xPIN);
			byte[] irand = SecureVaultUtility.fromHex(ivVal);
			IvParameterSpec dIV = new IvParameterSpec(irand);
			Cipher c = Cipher.getInstance("AES/CBC/ISO10126Padding");
			c.init(Cipher.DECRYPT_MODE, pinSpec, dIV);
			byte  ekey[] = SecureVaultUtility.fromHex(encrKey);
			String dk = new String(c.doFinal(ekey)); 	
			byte[] dkB = SecureVaultUtility.fromHex(dk);
			return dkB;
	    }
	    catch(Exception e) {  
	    	try {
	    		DateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		Date date1 = new Date();
	    		String newPinValue;
	    		if (stubcon.pinFailCount.equals("-1"))
	    			newPinValue = "1";
	    		else
	    			newPinValue = Long.toString(Long.parseLong(stubcon.pinFailCount)+1);
	    		
	    		String failedAttempt = stubcon.vaultId + stubcon.vaultType + stubcon.vaultAlgo + Boolean.toString(stubcon.qcEncrypted) + stubcon.idleTimeoutSecs + stubcon.pinTimeoutMins + stubcon.pinFlags + stubcon.pinLockCount + stubcon.pinLockSecs + dateFormat1.format(date1) + newPinValue;
	        	String macValue = SecureVaultUtility.computeMac(failedAttempt);
	    		VaultStore.updatePinState(stubcon.vaultId, newPinValue, dateFormat1.format(date1), macValue);
	    	}
		    catch (SecureVaultException iexc) {
		    	throw new SecureVaultException("Key verification failed: "+e.getMessage(), e, SecureVaultErrors.KEY_VERIFY_ERROR);
		    }
	    	
		    throw new SecureVaultException("Key verification failed: "+e.getMessage(), e, SecureVaultErrors.KEY_VERIFY_ERROR);
	    }
	}
	
	public byte[] decrypt (byte[] enc, IvParameterSpec iv) throws SecureVaultException {
		if (decryptCipher==null)
			throw new SecureVaultException("Vault not open/initialized", SecureVaultErrors.VAULT_INIT_ERROR);
		
		checkTimeouts();
		
		try {
			decryptCipher.init(Cipher.DECRYPT_MODE, dataKeySpec, iv);
			return decryptCipher.doFinal(enc);
		} catch(Exception exc) {
			throw new SecureVaultException("Decryption failed: "+exc.getMessage(), exc, SecureVaultErrors.DECRYPTION_ERROR);
		}
	}

	private byte[] encrypt (byte[] plain, IvParameterSpec iv) throws SecureVaultException {
		if (encryptCipher==null)
			throw new SecureVaultException("Vault not open/initialized", SecureVaultErrors.VAULT_INIT_ERROR);
		
		checkTimeouts();
		
		try {
			encryptCipher.init(Cipher.ENCRYPT_MODE, dataKeySpec, iv);
			return encryptCipher.doFinal(plain);
		} catch(Exception exc) {
			throw new SecureVaultException("Encryption failed: "+exc.getMessage(), exc, SecureVaultErrors.ENCRYPTION_ERROR);
		}
	}

	/**
	 * <p>Instance method to encrypt and add additional data to an opened vault.</p>
	 * <p><code>SecureVault.addEntry(O1, O2)</code></p>
	 * <p>&nbsp;</p>
	 * <p><strong><em>O1</em></strong> is an <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing your primary key.</p>
	 * <p><strong><em>O2</em></strong> is an <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing your value to be encrypted.</p>
	 * @throws SecureVaultException If the vault is not open or if the data can't be inserted into the table.
	 * @see #deleteEntry
	 */	
	public void addEntry(String O1, String O2) throws SecureVaultException {        
		checkTimeouts();
		SecureRandom sRandom;
		byte[] randData=null;
		byte[] entryIv=null;
		
		try {
		    sRandom = null;
		    sRandom = SecureRandom.getInstance("SHA1PRNG");

		    randData = new byte[4];
			sRandom.nextBytes(randData);
			entryIv = new byte[16];
			sRandom.nextBytes(entryIv);
		}
		catch (Exception exc) {
			randData = null;
		}
    	
		String randData1 = SecureVaultUtility.toHex(randData);
		
        String table=vaultRecord.vaultId;
                                
        String value = randData1+O2;
        
        value = SecureVaultUtility.toHex(entryIv) + ":" + SecureVaultUtility.toHex(encrypt(value.getBytes(), new IvParameterSpec(entryIv)));//"hexIV:hexData", a fresh IV per entry

        ContentValues cols = new ContentValues();
        cols.put("NAME", O1);
        cols.put("__VALUE", value);

        try {   
        	if (VaultStore.database.insert(quoteIdentifier(table), null, cols) == -1)
        		throw new SecureVaultException("Error adding data to vault", SecureVaultErrors.DB_ERROR);
        } 
        catch (SQLException exc) {
            throw new SecureVaultException("Error adding data to vault", exc, SecureVaultErrors.DB_ERROR);
        }
	}

	/**
	 * <p>Instance method to decrypt and retrieve data from an opened vault.</p>
	 * <p><code>[<strong>DECRYPTED RESULTS STRING[][]</strong>] = SecureVault.getEntries(O3)</code></p>
	 * <p>&nbsp;</p>
	 * <p><strong><em>O3</em></strong> is an <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> passed to the vault query to select the rows.</p>
	 * @throws SecureVaultException If the vault and table can't be found, can't extract the data, or if the data is corrupted.
	 * @see #addEntry
	 * @see #deleteEntry
	 */	
	public String[][] getEntries(String O3) throws SecureVaultException {
		String[][] result = null;
		checkTimeouts();
		try {
			result = VaultStore.queryRows(vaultRecord.vaultId, O3);
			
			if(result==null)
				return null;
			
			for(int r=0; r<result.length; r++) {
				String[] ivAndData = result[r][2].split(":");//an entry stored without its own IV is under the vault's IV
				result[r][2] = new String(decrypt(SecureVaultUtility.fromHex(ivAndData[ivAndData.length-1]), ivAndData.length > 1 ? new IvParameterSpec(SecureVaultUtility.fromHex(ivAndData[0])) : ivSpec));
				result[r][2] = result[r][2].substring(8);
			}			
		} 
		catch(SecureVaultException exc) {
			throw exc;
		}
		catch(Exception exc) {
			throw new SecureVaultException("Error getting data from vault: "+exc.getMessage(), exc, SecureVaultErrors.DB_ERROR);
		}
        
		return result;
	}
	
	public void initCiphers (byte[] randData, byte[] ivData, SecureVaultUtility.Algos Algo) throws SecureVaultException {
		try {
			ivSpec = new IvParameterSpec(ivData);//getIV
			
			//only the algorithms at ordinals 1 and 2 get AES/CBC ciphers; any other leaves the vault without ciphers
			switch(Algo.ordinal()) {
		        case 1: 
		        case 2: {
			        encryptCipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
			        decryptCipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
		            break;
		        }
		        default:
		        	return;
            }
			
			dataKeySpec = new SecretKeySpec(randData, "AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, dataKeySpec, ivSpec);
			decryptCipher.init(Cipher.DECRYPT_MODE, dataKeySpec, ivSpec);
		}
	    catch(Exception exc) {
	    	throw new SecureVaultException("Key generation failed: "+exc.getMessage(), exc, SecureVaultErrors.KEY_GEN_ERROR);
	    }
	}
    
	/**
	 * <p>Instance method to delete data from an opened vault.</p>
	 * <p><code>[<strong>RETURN TRUE IF AT LEAST ONE ENTRY WAS DELETED</strong>] = SecureVault.deleteEntry(O1)</code></p>
	 * <p>&nbsp;</p>
	 * <p><strong><em>O1</em></strong> is an <code><a href='http://developer.android.com/intl/ro/reference/java/lang/String.html'>String</a></code> representing your primary key.</p>
	 * @throws SecureVaultException If the vault and table can't be found.
	 * @see #addEntry
	 */		
	public boolean deleteEntry (String O1) throws SecureVaultException {
		if(O1==null)
			return false;
		String vault = vaultRecord.vaultId;
        String selection = "NAME = ?";
        String[] selectionArgs = { O1 };
        
        return VaultStore.database.delete(quoteIdentifier(vault), selection, selectionArgs)>0;
    }
			
	public boolean isOpen() {
		return encryptCipher!=null&&decryptCipher!=null;
	}   
	
	public void checkTimeouts () throws SecureVaultException {
		if(lastActivity!=null) {
			if (idleTimeoutSeconds>=0) {
				Date last = new Date();
				last.setTime(lastActivity.getTime());
				long diff = new Date().getTime() - last.getTime();
								
				if (diff<0 || diff/1000>idleTimeoutSeconds) {
					idleTimeoutSeconds = 0;
					pinTimeoutMinutes = 0;
					
					encryptCipher = null;
					decryptCipher = null;
					
					throw new SecureVaultException("IDLE TimeOut ("+diff+":"+idleTimeoutSeconds+")"+" - re-enter the PIN", SecureVaultErrors.IDLE_TOUT);
				}
			}
			if (pinTimeoutMinutes>=0) {
				long diffpin = new Date().getTime() - pinEntryTime.getTime();
				
				if (diffpin<0 || diffpin/(1000*60)>pinTimeoutMinutes) {
					idleTimeoutSeconds = 0;
					pinTimeoutMinutes = 0;
					
					encryptCipher = null;
					decryptCipher = null;
					
					throw new SecureVaultException("PIN TimeOut ("+diffpin+":"+pinTimeoutMinutes+")"+" - re-enter the PIN", SecureVaultErrors.PIN_TOUT);
				}
			}
		}
		
		lastActivity = new Date();
	}
}
