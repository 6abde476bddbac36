package com.mitatia.framework.dao.transferobject;

import com.mitatia.framework.util.StringUtils;

import java.beans.SimpleBeanInfo;
import java.util.Date;

public class TO extends SimpleBeanInfo implements ITransferObject{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -5554438410126507759L;

	private Date mEndDate;
	private Date mStartDate;
	
	/**
	 * This single date is stored apart from the start/end range, and nothing here checks them
	 * against each other.
	 */
	private Date mDate;
	
	@Override
	public Date getEndDate() {
		return mEndDate;
	}

	@Override
	public Date getStartDate() {
		return mStartDate;
	}

	@Override
	public void setEndDate(Date date) {
		mEndDate = date;
	}

	@Override
	public void setStartDate(Date date) {
		mStartDate = date;
	}
	
	@Override
	public Date getDate() {
		return mDate;
	}

	@Override
	public void setDate(Date date) {
		mDate = date;
	}	

	/**
	 * createDate and updateDate are not part of ITransferObject, so they are reachable only
	 * through TO or a subclass.
	 */
	private Date createDate;
	private Date updateDate;
	
	/**
	 * @return the createDate
	 */
	public Date getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	/**
	 * @return the updateDate
	 */
	public Date getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
	// Blank, "0" and "null" (any case) map to SQL null; anything else is returned trimmed.
	public static String toSQLNull(String src) {
		String newSrc;
		String zero = "0";
		String sNull = "null";

		if(StringUtils.isBlank(src)){
			return null;
		}
		
		newSrc = StringUtils.trimToNull(src);

		if(zero.equalsIgnoreCase(newSrc)){
			return null;
		} 
		
		if(sNull.equalsIgnoreCase(newSrc)){
			return null;
		} 
		
		return newSrc;
	}
}
