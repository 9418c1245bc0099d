/*
 * One freight type option with its name and an integer selection state.
 */
package com.mia.wholesale.model.checkout;

import com.mia.wholesale.model.MYData;

public class FreightInfo extends MYData {

	/** 是否选中，0为不选中，1为选中 */
	public int isSelected;

	/** 运费类型 */
	public int ftType;

	/** 运费类型的名称 */
	public String ftTypeName;

}
