/*
 * Builds a BrandSettingsModel from server branding data, adding two display flags that the caller
 * supplies because the response does not carry them.
 */
@file:JvmName("BrandSettingsDataKt")

package com.peldalio.shared.datasource.network.model

/**
 * Convert BrandSettingsData to BrandSettingsModel
 */
internal fun BrandSettingsData.toModel(
  hideHeader: Boolean?,
  hideAmountSidebar: Boolean?,
): BrandSettingsModel {
  // Arguments are positional, so this order must match the constructor's parameter order.
  return BrandSettingsModel(
    this.brandPrimaryColor,
    this.brandAccentColor,
    this.icon,
    this.privacyPolicy,
    this.termsOfService,
    hideHeader,
    hideAmountSidebar,
  )
}
