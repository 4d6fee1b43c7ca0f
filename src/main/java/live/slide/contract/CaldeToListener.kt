package live.slide.contract

interface CaldeToListener
{
  // Implementations are registered through CaldeToController.setCaldeToListener.
  fun onHideMarking()
}
