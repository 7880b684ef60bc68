/*
 * Class with no fields or methods, so its instances carry no data.
 */
package com.branotra.koton.model;

public class ShippingCompany {
}
