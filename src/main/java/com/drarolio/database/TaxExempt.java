package com.drarolio.database;

import java.math.BigDecimal;

/**
 * One item's three taxes and which of them it is exempt from, kept between openings of the tax
 * dialog: once changed, the dialog shows the kept state instead of starting anew.
 */
public class TaxExempt {

	/**
	 * The arrays are kept as passed, not copied, so the dialog's changes to them show in every
	 * holder.
	 */
	private BigDecimal[] tax;
	private BigDecimal[] previous_tax;
	/** Per tax: null when the tax is zero, true when exempt, false when it applies. */
	private Boolean[] isTaxExempt;
	/**
	 * This stays false until setChanged, so a new object makes the dialog start anew.
	 */
	private boolean changed;
	/**
	 * It is fixed at construction and has no setter.
	 */
	private int position;

	public TaxExempt(BigDecimal[] tax, int position) {
		this.tax = tax;
		this.position = position;
	}

	public BigDecimal[] getTax() {
		return tax;
	}

	public void setTax(BigDecimal[] tax) {
		this.tax = tax;
	}

	public BigDecimal[] getPrevious_tax() {
		return previous_tax;
	}

	public void setPrevious_tax(BigDecimal[] previous_tax) {
		this.previous_tax = previous_tax;
	}

	public Boolean[] getIsTaxExempt() {
		return isTaxExempt;
	}

	public void setIsTaxExempt(Boolean[] isTaxExempt) {
		this.isTaxExempt = isTaxExempt;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public int getPosition() {
		return position;
	}
}
