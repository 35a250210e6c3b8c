/*
 * Declares an interface with no members, so implementing it adds no methods or behavior.
 */
package com.oblalio.settings.view;

public abstract interface EmptyMarker
{
}
