/*
 * Serializable contract for objects that carry three separate date properties: start, end and
 * date, each with a getter and a setter.
 */
package com.mitatia.framework.dao.transferobject;

import java.io.Serializable;
import java.util.Date;

public interface ITransferObject extends Serializable{
	public Date getStartDate();
	public void setStartDate(Date startDate);
	
	public Date getEndDate();
	public void setEndDate(Date endDate);
	
	public Date getDate();
	public void setDate(Date date);
}
